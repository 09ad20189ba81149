package com.tencent.tcg.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import proto.input.InputMsgType;
import proto.input.MessageDataCase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ImeMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {

    public static final int ACTION_FIELD_NUMBER = 1;
    public static final int INPUT_STATE_FIELD_NUMBER = 2;
    public static final int KEY_DATA_FIELD_NUMBER = 3;
    public static final int IMME_DATA_FIELD_NUMBER = 4;
    public static final int WXIMME_DATA_FIELD_NUMBER = 5;
    public static final int CLIPBOARD_DATA_FIELD_NUMBER = 6;
    public static final int HEIGHT_DATA_FIELD_NUMBER = 7;
    public static final int CMD_DATA_FIELD_NUMBER = 8;
    public static final int IME_POS_DATA_FIELD_NUMBER = 9;
    private static volatile Parser PARSER;
    private static final InputProto$ImeMessage DEFAULT_INSTANCE = new InputProto$ImeMessage();
    private int messageDataCase_ = 0;
    private Object messageData_;
    private int action_;

    private InputProto$ImeMessage() {
    }

    public MessageDataCase getMessageDataCase() {
        switch(this.messageDataCase_) {
        case 0:
            return MessageDataCase.MESSAGEDATA_NOT_SET;
        case 1:
        default:
            return null;
        case 2:
            return MessageDataCase.INPUT_STATE;
        case 3:
            return MessageDataCase.KEY_DATA;
        case 4:
            return MessageDataCase.IMME_DATA;
        case 5:
            return MessageDataCase.WXIMME_DATA;
        case 6:
            return MessageDataCase.CLIPBOARD_DATA;
        case 7:
            return MessageDataCase.HEIGHT_DATA;
        case 8:
            return MessageDataCase.CMD_DATA;
        case 9:
            return MessageDataCase.IME_POS_DATA;
        }
    }

    private void clearMessageData() {
        this.messageDataCase_ = 0;
        this.messageData_ = null;
    }

    public int getActionValue() {
        return this.action_;
    }

    public InputMsgType getAction() {
        InputMsgType result = InputMsgType.forNumber(this.action_);
        return result == null ? InputMsgType.UNRECOGNIZED : result;
    }

    private void setActionValue(int value) {
        this.action_ = value;
    }

    private void setAction(InputMsgType value) {
        this.action_ = value.getNumber();
    }

    private void clearAction() {
        this.action_ = 0;
    }

    public boolean hasInputState() {
        return this.messageDataCase_ == 2;
    }

    public InputState getInputState() {
        if(this.messageDataCase_ == 2) {
            return (InputState)this.messageData_;
        } else {
            return InputState.getDefaultInstance();
        }
    }

    private void setInputState(InputState value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 2;
    }

    private void mergeInputState(InputState value) {
        value.getClass();
        if(this.messageDataCase_ == 2 && this.messageData_ != InputState.getDefaultInstance()) {
            this.messageData_ = InputState.newBuilder((InputState)this.messageData_).mergeFrom(value).buildPartial();
        } else {
            this.messageData_ = value;
        }

        this.messageDataCase_ = 2;
    }

    private void clearInputState() {
        if(this.messageDataCase_ == 2) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }

    }

    public boolean hasKeyData() {
        return this.messageDataCase_ == 3;
    }

    public KeyData getKeyData() {
        if(this.messageDataCase_ == 3) {
            return (KeyData)this.messageData_;
        } else {
            return KeyData.getDefaultInstance();
        }
    }

    private void setKeyData(KeyData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 3;
    }

    private void mergeKeyData(KeyData value) {
        value.getClass();
        if(this.messageDataCase_ == 3 && this.messageData_ != KeyData.getDefaultInstance()) {
            this.messageData_ = KeyData.newBuilder((KeyData)this.messageData_).mergeFrom(value).buildPartial();
        } else {
            this.messageData_ = value;
        }

        this.messageDataCase_ = 3;
    }

    private void clearKeyData() {
        if(this.messageDataCase_ == 3) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }

    }

    public boolean hasImmeData() {
        return this.messageDataCase_ == 4;
    }

    public ImmeData getImmeData() {
        if(this.messageDataCase_ == 4) {
            return (ImmeData)this.messageData_;
        } else {
            return ImmeData.getDefaultInstance();
        }
    }

    private void setImmeData(ImmeData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 4;
    }

    private void mergeImmeData(ImmeData value) {
        value.getClass();
        if(this.messageDataCase_ == 4 && this.messageData_ != ImmeData.getDefaultInstance()) {
            this.messageData_ = ImmeData.newBuilder((ImmeData)this.messageData_).mergeFrom(value).buildPartial();
        } else {
            this.messageData_ = value;
        }

        this.messageDataCase_ = 4;
    }

    private void clearImmeData() {
        if(this.messageDataCase_ == 4) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }

    }

    public boolean hasWximmeData() {
        return this.messageDataCase_ == 5;
    }

    public WxImmeData getWximmeData() {
        if(this.messageDataCase_ == 5) {
            return (WxImmeData)this.messageData_;
        } else {
            return WxImmeData.getDefaultInstance();
        }
    }

    private void setWximmeData(WxImmeData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 5;
    }

    private void mergeWximmeData(WxImmeData value) {
        value.getClass();
        if(this.messageDataCase_ == 5 && this.messageData_ != WxImmeData.getDefaultInstance()) {
            this.messageData_ = WxImmeData.newBuilder((WxImmeData)this.messageData_).mergeFrom(value).buildPartial();
        } else {
            this.messageData_ = value;
        }

        this.messageDataCase_ = 5;
    }

    private void clearWximmeData() {
        if(this.messageDataCase_ == 5) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }

    }

    public boolean hasClipboardData() {
        return this.messageDataCase_ == 6;
    }

    public ClipboardData getClipboardData() {
        if(this.messageDataCase_ == 6) {
            return (ClipboardData)this.messageData_;
        } else {
            return ClipboardData.getDefaultInstance();
        }
    }

    private void setClipboardData(ClipboardData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 6;
    }

    private void mergeClipboardData(ClipboardData value) {
        value.getClass();
        if(this.messageDataCase_ == 6 && this.messageData_ != ClipboardData.getDefaultInstance()) {
            this.messageData_ = ClipboardData.newBuilder((ClipboardData)this.messageData_).mergeFrom(value).buildPartial();
        } else {
            this.messageData_ = value;
        }

        this.messageDataCase_ = 6;
    }

    private void clearClipboardData() {
        if(this.messageDataCase_ == 6) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }

    }

    public boolean hasHeightData() {
        return this.messageDataCase_ == 7;
    }

    public HeightData getHeightData() {
        if(this.messageDataCase_ == 7) {
            return (HeightData)this.messageData_;
        } else {
            return HeightData.getDefaultInstance();
        }
    }

    private void setHeightData(HeightData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 7;
    }

    private void mergeHeightData(HeightData value) {
        value.getClass();
        if(this.messageDataCase_ == 7 && this.messageData_ != HeightData.getDefaultInstance()) {
            this.messageData_ = HeightData.newBuilder((HeightData)this.messageData_).mergeFrom(value).buildPartial();
        } else {
            this.messageData_ = value;
        }

        this.messageDataCase_ = 7;
    }

    private void clearHeightData() {
        if(this.messageDataCase_ == 7) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }

    }

    public boolean hasCmdData() {
        return this.messageDataCase_ == 8;
    }

    public CmdData getCmdData() {
        if(this.messageDataCase_ == 8) {
            return (CmdData)this.messageData_;
        } else {
            return CmdData.getDefaultInstance();
        }
    }

    private void setCmdData(CmdData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 8;
    }

    private void mergeCmdData(CmdData value) {
        value.getClass();
        if(this.messageDataCase_ == 8 && this.messageData_ != CmdData.getDefaultInstance()) {
            this.messageData_ = CmdData.newBuilder((CmdData)this.messageData_).mergeFrom(value).buildPartial();
        } else {
            this.messageData_ = value;
        }

        this.messageDataCase_ = 8;
    }

    private void clearCmdData() {
        if(this.messageDataCase_ == 8) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }

    }

    public boolean hasImePosData() {
        return this.messageDataCase_ == 9;
    }

    public ImePosData getImePosData() {
        if(this.messageDataCase_ == 9) {
            return (ImePosData)this.messageData_;
        } else {
            return ImePosData.getDefaultInstance();
        }
    }

    private void setImePosData(ImePosData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 9;
    }

    private void mergeImePosData(ImePosData value) {
        value.getClass();
        if(this.messageDataCase_ == 9 && this.messageData_ != ImePosData.getDefaultInstance()) {
            this.messageData_ = ImePosData.newBuilder((ImePosData)this.messageData_).mergeFrom(value).buildPartial();
        } else {
            this.messageData_ = value;
        }

        this.messageDataCase_ = 9;
    }

    private void clearImePosData() {
        if(this.messageDataCase_ == 9) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }

    }

    public static InputProto$ImeMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ImeMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ImeMessage parseDelimitedFrom(InputStream input) throws IOException {
        return (InputProto$ImeMessage)parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static void applyAction(InputProto$ImeMessage b, InputMsgType v) {
        b.setAction(v);
    }

    public static void applyInputState(InputProto$ImeMessage b, InputState v) {
        b.setInputState(v);
    }

    public static void applyImmeData(InputProto$ImeMessage b, ImmeData v) {
        b.setImmeData(v);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch(method) {
        case NEW_MUTABLE_INSTANCE:
            return new InputProto$ImeMessage();
        case NEW_BUILDER:
            return new ImeMessageBuilder(DEFAULT_INSTANCE);
        case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"messageData_", "messageDataCase_", "action_", InputState.class, KeyData.class, ImmeData.class, WxImmeData.class, ClipboardData.class, HeightData.class, CmdData.class, ImePosData.class};
            String info = "\u0000\t\u0001\u0000\u0001\t\t\u0000\u0000\u0000\u0001\f\u0002<\u0000\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000\u0007<\u0000\b<\u0000\t<\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
        case GET_PARSER:
            Parser p = PARSER;
            if(p == null) {
                synchronized(InputProto$ImeMessage.class) {
                    p = PARSER;
                    if(p == null) {
                        p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = p;
                    }
                }
            }

            return p;
        case GET_MEMOIZED_IS_INITIALIZED:
            return Byte.valueOf((byte)1);
        case SET_MEMOIZED_IS_INITIALIZED:
            return null;
        default:
            throw new UnsupportedOperationException();
        }
    }

    public static ImeMessageBuilder newBuilder() {
        return (ImeMessageBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static ImeMessageBuilder newBuilder(InputProto$ImeMessage prototype) {
        return (ImeMessageBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ImeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static InputProto$ImeMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ImeMessage)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ImeMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ImeMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ImeMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ImeMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ImeMessage parseFrom(InputStream input) throws IOException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ImeMessage parseFrom(CodedInputStream input) throws IOException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ImeMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ImeMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ImeMessage)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(InputProto$ImeMessage.class, DEFAULT_INSTANCE);
    }

    public static final class ImePosData extends GeneratedMessageLite implements MessageLiteOrBuilder {

        public static final int CLIENT_X_FIELD_NUMBER = 1;
        public static final int CLIENT_Y_TOP_FIELD_NUMBER = 2;
        public static final int CLIENT_Y_BOTTOM_FIELD_NUMBER = 3;
        private static volatile Parser PARSER;
        private static final ImePosData DEFAULT_INSTANCE = new ImePosData();
        private float clientX_;
        private float clientYTop_;
        private float clientYBottom_;

        private ImePosData() {
        }

        public float getClientX() {
            return this.clientX_;
        }

        private void setClientX(float value) {
            this.clientX_ = value;
        }

        private void clearClientX() {
            this.clientX_ = 0.0F;
        }

        public float getClientYTop() {
            return this.clientYTop_;
        }

        private void setClientYTop(float value) {
            this.clientYTop_ = value;
        }

        private void clearClientYTop() {
            this.clientYTop_ = 0.0F;
        }

        public float getClientYBottom() {
            return this.clientYBottom_;
        }

        private void setClientYBottom(float value) {
            this.clientYBottom_ = value;
        }

        private void clearClientYBottom() {
            this.clientYBottom_ = 0.0F;
        }

        public static ImePosData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ImePosData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ImePosData parseDelimitedFrom(InputStream input) throws IOException {
            return (ImePosData)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new ImePosData();
            case NEW_BUILDER:
                return new ImePosDataBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"clientX_", "clientYTop_", "clientYBottom_"};
                String info = "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser p = PARSER;
                if(p == null) {
                    synchronized(ImePosData.class) {
                        p = PARSER;
                        if(p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }

                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte)1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
            }
        }

        public static ImePosDataBuilder newBuilder() {
            return (ImePosDataBuilder)DEFAULT_INSTANCE.createBuilder();
        }

        public static ImePosDataBuilder newBuilder(ImePosData prototype) {
            return (ImePosDataBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ImePosData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ImePosData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ImePosData)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ImePosData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ImePosData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ImePosData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ImePosData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ImePosData parseFrom(InputStream input) throws IOException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ImePosData parseFrom(CodedInputStream input) throws IOException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ImePosData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ImePosData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ImePosData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ImePosData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class CmdData extends GeneratedMessageLite implements MessageLiteOrBuilder {

        public static final int COMMAND_FIELD_NUMBER = 1;
        private static volatile Parser PARSER;
        private static final CmdData DEFAULT_INSTANCE = new CmdData();
        private String command_ = "";

        private CmdData() {
        }

        public String getCommand() {
            return this.command_;
        }

        public ByteString getCommandBytes() {
            return ByteString.copyFromUtf8(this.command_);
        }

        private void setCommand(String value) {
            value.getClass();
            this.command_ = value;
        }

        private void setCommandBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.command_ = value.toStringUtf8();
        }

        private void clearCommand() {
            this.command_ = getDefaultInstance().getCommand();
        }

        public static CmdData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CmdData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdData parseDelimitedFrom(InputStream input) throws IOException {
            return (CmdData)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new CmdData();
            case NEW_BUILDER:
                return new CmdDataBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"command_"};
                String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser p = PARSER;
                if(p == null) {
                    synchronized(CmdData.class) {
                        p = PARSER;
                        if(p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }

                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte)1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
            }
        }

        public static CmdDataBuilder newBuilder() {
            return (CmdDataBuilder)DEFAULT_INSTANCE.createBuilder();
        }

        public static CmdDataBuilder newBuilder(CmdData prototype) {
            return (CmdDataBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static CmdData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static CmdData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CmdData)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CmdData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CmdData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdData parseFrom(InputStream input) throws IOException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CmdData parseFrom(CodedInputStream input) throws IOException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CmdData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (CmdData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(CmdData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class HeightData extends GeneratedMessageLite implements MessageLiteOrBuilder {

        public static final int HEIGHT_RATION_FIELD_NUMBER = 1;
        private static volatile Parser PARSER;
        private static final HeightData DEFAULT_INSTANCE = new HeightData();
        private float heightRation_;

        private HeightData() {
        }

        public float getHeightRation() {
            return this.heightRation_;
        }

        private void setHeightRation(float value) {
            this.heightRation_ = value;
        }

        private void clearHeightRation() {
            this.heightRation_ = 0.0F;
        }

        public static HeightData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static HeightData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static HeightData parseDelimitedFrom(InputStream input) throws IOException {
            return (HeightData)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new HeightData();
            case NEW_BUILDER:
                return new HeightDataBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"heightRation_"};
                String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser p = PARSER;
                if(p == null) {
                    synchronized(HeightData.class) {
                        p = PARSER;
                        if(p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }

                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte)1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
            }
        }

        public static HeightDataBuilder newBuilder() {
            return (HeightDataBuilder)DEFAULT_INSTANCE.createBuilder();
        }

        public static HeightDataBuilder newBuilder(HeightData prototype) {
            return (HeightDataBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static HeightData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static HeightData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (HeightData)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static HeightData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static HeightData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static HeightData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static HeightData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static HeightData parseFrom(InputStream input) throws IOException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static HeightData parseFrom(CodedInputStream input) throws IOException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static HeightData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static HeightData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (HeightData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(HeightData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class ClipboardData extends GeneratedMessageLite implements MessageLiteOrBuilder {

        public static final int TEXT_FIELD_NUMBER = 1;
        private static volatile Parser PARSER;
        private static final ClipboardData DEFAULT_INSTANCE = new ClipboardData();
        private String text_ = "";

        private ClipboardData() {
        }

        public String getText() {
            return this.text_;
        }

        public ByteString getTextBytes() {
            return ByteString.copyFromUtf8(this.text_);
        }

        private void setText(String value) {
            value.getClass();
            this.text_ = value;
        }

        private void setTextBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.text_ = value.toStringUtf8();
        }

        private void clearText() {
            this.text_ = getDefaultInstance().getText();
        }

        public static ClipboardData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ClipboardData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ClipboardData parseDelimitedFrom(InputStream input) throws IOException {
            return (ClipboardData)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new ClipboardData();
            case NEW_BUILDER:
                return new ClipboardDataBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"text_"};
                String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser p = PARSER;
                if(p == null) {
                    synchronized(ClipboardData.class) {
                        p = PARSER;
                        if(p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }

                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte)1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
            }
        }

        public static ClipboardDataBuilder newBuilder() {
            return (ClipboardDataBuilder)DEFAULT_INSTANCE.createBuilder();
        }

        public static ClipboardDataBuilder newBuilder(ClipboardData prototype) {
            return (ClipboardDataBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ClipboardData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ClipboardData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClipboardData)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ClipboardData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ClipboardData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ClipboardData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ClipboardData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ClipboardData parseFrom(InputStream input) throws IOException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ClipboardData parseFrom(CodedInputStream input) throws IOException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ClipboardData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ClipboardData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClipboardData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ClipboardData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class WxImmeData extends GeneratedMessageLite implements MessageLiteOrBuilder {

        public static final int TEXT_FIELD_NUMBER = 1;
        private static volatile Parser PARSER;
        private static final WxImmeData DEFAULT_INSTANCE = new WxImmeData();
        private String text_ = "";

        private WxImmeData() {
        }

        public String getText() {
            return this.text_;
        }

        public ByteString getTextBytes() {
            return ByteString.copyFromUtf8(this.text_);
        }

        private void setText(String value) {
            value.getClass();
            this.text_ = value;
        }

        private void setTextBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.text_ = value.toStringUtf8();
        }

        private void clearText() {
            this.text_ = getDefaultInstance().getText();
        }

        public static WxImmeData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WxImmeData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WxImmeData parseDelimitedFrom(InputStream input) throws IOException {
            return (WxImmeData)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new WxImmeData();
            case NEW_BUILDER:
                return new WxImmeDataBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"text_"};
                String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser p = PARSER;
                if(p == null) {
                    synchronized(WxImmeData.class) {
                        p = PARSER;
                        if(p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }

                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte)1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
            }
        }

        public static WxImmeDataBuilder newBuilder() {
            return (WxImmeDataBuilder)DEFAULT_INSTANCE.createBuilder();
        }

        public static WxImmeDataBuilder newBuilder(WxImmeData prototype) {
            return (WxImmeDataBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static WxImmeData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static WxImmeData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (WxImmeData)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WxImmeData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WxImmeData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WxImmeData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WxImmeData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WxImmeData parseFrom(InputStream input) throws IOException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WxImmeData parseFrom(CodedInputStream input) throws IOException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WxImmeData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WxImmeData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (WxImmeData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(WxImmeData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class ImmeData extends GeneratedMessageLite implements MessageLiteOrBuilder {

        public static final int TEXT_FIELD_NUMBER = 1;
        private static volatile Parser PARSER;
        private static final ImmeData DEFAULT_INSTANCE = new ImmeData();
        private String text_ = "";

        private ImmeData() {
        }

        public String getText() {
            return this.text_;
        }

        public ByteString getTextBytes() {
            return ByteString.copyFromUtf8(this.text_);
        }

        private void setText(String value) {
            value.getClass();
            this.text_ = value;
        }

        private void setTextBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.text_ = value.toStringUtf8();
        }

        private void clearText() {
            this.text_ = getDefaultInstance().getText();
        }

        public static ImmeData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ImmeData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ImmeData parseDelimitedFrom(InputStream input) throws IOException {
            return (ImmeData)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static void applyText(ImmeData b, String v) {
            b.setText(v);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new ImmeData();
            case NEW_BUILDER:
                return new ImmeDataBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"text_"};
                String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser p = PARSER;
                if(p == null) {
                    synchronized(ImmeData.class) {
                        p = PARSER;
                        if(p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }

                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte)1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
            }
        }

        public static ImmeDataBuilder newBuilder() {
            return (ImmeDataBuilder)DEFAULT_INSTANCE.createBuilder();
        }

        public static ImmeDataBuilder newBuilder(ImmeData prototype) {
            return (ImmeDataBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ImmeData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ImmeData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ImmeData)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ImmeData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ImmeData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ImmeData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ImmeData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ImmeData parseFrom(InputStream input) throws IOException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ImmeData parseFrom(CodedInputStream input) throws IOException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ImmeData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ImmeData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ImmeData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ImmeData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class KeyData extends GeneratedMessageLite implements MessageLiteOrBuilder {

        public static final int KEY_CODE_FIELD_NUMBER = 1;
        private static volatile Parser PARSER;
        private static final KeyData DEFAULT_INSTANCE = new KeyData();
        private int keyCode_;

        private KeyData() {
        }

        public int getKeyCode() {
            return this.keyCode_;
        }

        private void setKeyCode(int value) {
            this.keyCode_ = value;
        }

        private void clearKeyCode() {
            this.keyCode_ = 0;
        }

        public static KeyData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyData parseDelimitedFrom(InputStream input) throws IOException {
            return (KeyData)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyData();
            case NEW_BUILDER:
                return new KeyDataBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"keyCode_"};
                String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser p = PARSER;
                if(p == null) {
                    synchronized(KeyData.class) {
                        p = PARSER;
                        if(p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }

                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte)1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
            }
        }

        public static KeyDataBuilder newBuilder() {
            return (KeyDataBuilder)DEFAULT_INSTANCE.createBuilder();
        }

        public static KeyDataBuilder newBuilder(KeyData prototype) {
            return (KeyDataBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static KeyData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static KeyData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (KeyData)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyData parseFrom(InputStream input) throws IOException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyData parseFrom(CodedInputStream input) throws IOException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (KeyData)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(KeyData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class InputState extends GeneratedMessageLite implements MessageLiteOrBuilder {

        public static final int INPUT_STATE_FIELD_NUMBER = 1;
        public static final int ENABLE_FLAG_FIELD_NUMBER = 2;
        private static volatile Parser PARSER;
        private static final InputState DEFAULT_INSTANCE = new InputState();
        private int inputState_;
        private int enableFlag_;

        private InputState() {
        }

        public int getInputStateValue() {
            return this.inputState_;
        }

        public SessionState getInputState() {
            SessionState inputState2 = null;
            switch(this.inputState_) {
            case 0:
                inputState2 = SessionState.UNKNOWN;
                break;
            case 1:
                inputState2 = SessionState.CONNECTED;
                break;
            case 2:
                inputState2 = SessionState.START;
                break;
            case 3:
                inputState2 = SessionState.FINISH;
                break;
            default:
                break;
            }

            return inputState2 == null ? SessionState.UNRECOGNIZED : inputState2;
        }

        private void setInputStateValue(int value) {
            this.inputState_ = value;
        }

        private void setInputState(SessionState value) {
            this.inputState_ = value.getNumber();
        }

        private void clearInputState() {
            this.inputState_ = 0;
        }

        public int getEnableFlag() {
            return this.enableFlag_;
        }

        private void setEnableFlag(int value) {
            this.enableFlag_ = value;
        }

        private void clearEnableFlag() {
            this.enableFlag_ = 0;
        }

        public static InputState parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InputState parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InputState parseDelimitedFrom(InputStream input) throws IOException {
            return (InputState)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static void applyInputState(InputState b, SessionState v) {
            b.setInputState(v);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputState();
            case NEW_BUILDER:
                return new InputStateBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"inputState_", "enableFlag_"};
                String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\f\u0002\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser p = PARSER;
                if(p == null) {
                    synchronized(InputState.class) {
                        p = PARSER;
                        if(p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }

                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte)1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
            }
        }

        public static InputStateBuilder newBuilder() {
            return (InputStateBuilder)DEFAULT_INSTANCE.createBuilder();
        }

        public static InputStateBuilder newBuilder(InputState prototype) {
            return (InputStateBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static InputState getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static InputState parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (InputState)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static InputState parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InputState parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InputState parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InputState parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InputState parseFrom(InputStream input) throws IOException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InputState parseFrom(CodedInputStream input) throws IOException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InputState parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static InputState parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (InputState)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(InputState.class, DEFAULT_INSTANCE);
        }
    }
}
