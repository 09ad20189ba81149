package com.tencent.tcg.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import proto.input.ConnMessageType;
import inputproto.ReportEvent;
import proto.input.ReportMessageCase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$JpMessage extends GeneratedMessageLite<InputProto$JpMessage, JpMessageBuilder> implements MessageLiteOrBuilder {
    public static final int ACTION_FIELD_NUMBER = 1;
    public static final int CONN_ID_ACK_DATA_FIELD_NUMBER = 3;
    public static final int CONN_ID_DATA_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    public static final int REPORT_DATA_FIELD_NUMBER = 4;
    private static final InputProto$JpMessage DEFAULT_INSTANCE = new InputProto$JpMessage();
    private int action_;
    private Object messageData_;
    private int messageDataCase_ = 0;

    private InputProto$JpMessage() {}

    public static final class ReportData extends GeneratedMessageLite implements MessageLiteOrBuilder {
        public static final int EVENT_FIELD_NUMBER = 1;
        private static volatile Parser PARSER = null;
        private static final ReportData DEFAULT_INSTANCE = new ReportData();
        private int event_;

        private ReportData() {}

        private void setEvent(ReportEvent value) {
            this.event_ = value.getNumber();
        }

        private void setEventValue(int value) {
            this.event_ = value;
        }

        private void clearEvent() {
            this.event_ = 0;
        }

        public ReportEvent getEvent() {
            ReportEvent result = ReportEvent.forNumber(this.event_);
            return result == null ? ReportEvent.UNRECOGNIZED : result;
        }

        public int getEventValue() {
            return this.event_;
        }

        public static ReportData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReportData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReportData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReportData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReportData parseFrom(InputStream input) throws IOException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReportData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReportData parseDelimitedFrom(InputStream input) throws IOException {
            return (ReportData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ReportData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ReportData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReportData parseFrom(CodedInputStream input) throws IOException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReportData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReportData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReportData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ReportData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReportDataBuilder newBuilder() {
            return (ReportDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ReportDataBuilder newBuilder(ReportData prototype) {
            return (ReportDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ReportData();
                case NEW_BUILDER:
                    return new ReportDataBuilder(DEFAULT_INSTANCE);
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"event_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (ReportData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ReportData.class, DEFAULT_INSTANCE);
        }

        public static ReportData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class ConnIDAckData extends GeneratedMessageLite<ConnIDAckData, ConnIDAckDataBuilder> implements MessageLiteOrBuilder {
        public static final int ID_FIELD_NUMBER = 1;
        private static volatile Parser PARSER = null;
        private static final ConnIDAckData DEFAULT_INSTANCE = new ConnIDAckData();
        private String id_ = "";

        private ConnIDAckData() {}

        public static void assignId(ConnIDAckData that, String v) {
            that.setId(v);
        }

        private void setId(String value) {
            value.getClass();
            this.id_ = value;
        }

        private void clearId() {
            this.id_ = getDefaultInstance().getId();
        }

        private void setIdBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.id_ = value.toStringUtf8();
        }

        public String getId() {
            return this.id_;
        }

        public ByteString getIdBytes() {
            return ByteString.copyFromUtf8(this.id_);
        }

        public static ConnIDAckData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConnIDAckData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConnIDAckData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConnIDAckData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConnIDAckData parseFrom(InputStream input) throws IOException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConnIDAckData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConnIDAckData parseDelimitedFrom(InputStream input) throws IOException {
            return (ConnIDAckData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ConnIDAckData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ConnIDAckData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConnIDAckData parseFrom(CodedInputStream input) throws IOException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConnIDAckData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConnIDAckData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConnIDAckData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ConnIDAckData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConnIDAckDataBuilder newBuilder() {
            return (ConnIDAckDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ConnIDAckDataBuilder newBuilder(ConnIDAckData prototype) {
            return (ConnIDAckDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConnIDAckData();
                case NEW_BUILDER:
                    return new ConnIDAckDataBuilder(DEFAULT_INSTANCE);
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"id_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (ConnIDAckData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ConnIDAckData.class, DEFAULT_INSTANCE);
        }

        public static ConnIDAckData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class ConnIDData extends GeneratedMessageLite implements MessageLiteOrBuilder {
        public static final int ID_FIELD_NUMBER = 1;
        private static volatile Parser PARSER = null;
        private static final ConnIDData DEFAULT_INSTANCE = new ConnIDData();
        private String id_ = "";

        private ConnIDData() {}

        private void setId(String value) {
            value.getClass();
            this.id_ = value;
        }

        private void clearId() {
            this.id_ = getDefaultInstance().getId();
        }

        private void setIdBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.id_ = value.toStringUtf8();
        }

        public String getId() {
            return this.id_;
        }

        public ByteString getIdBytes() {
            return ByteString.copyFromUtf8(this.id_);
        }

        public static ConnIDData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConnIDData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConnIDData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConnIDData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConnIDData parseFrom(InputStream input) throws IOException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConnIDData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConnIDData parseDelimitedFrom(InputStream input) throws IOException {
            return (ConnIDData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ConnIDData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ConnIDData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConnIDData parseFrom(CodedInputStream input) throws IOException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConnIDData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConnIDData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConnIDData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ConnIDData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConnIDDataBuilder newBuilder() {
            return (ConnIDDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ConnIDDataBuilder newBuilder(ConnIDData prototype) {
            return (ConnIDDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConnIDData();
                case NEW_BUILDER:
                    return new ConnIDDataBuilder(DEFAULT_INSTANCE);
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"id_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (ConnIDData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ConnIDData.class, DEFAULT_INSTANCE);
        }

        public static ConnIDData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    private void setAction(ConnMessageType value) {
        this.action_ = value.getNumber();
    }

    private void setActionValue(int value) {
        this.action_ = value;
    }

    private void clearAction() {
        this.action_ = 0;
    }

    private void setConnIdData(ConnIDData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 2;
    }

    private void mergeConnIdData(ConnIDData value) {
        value.getClass();
        if (this.messageDataCase_ != 2 || this.messageData_ == ConnIDData.getDefaultInstance()) {
            this.messageData_ = value;
        } else {
            this.messageData_ = ((ConnIDDataBuilder) ConnIDData.newBuilder((ConnIDData) this.messageData_).mergeFrom(value)).buildPartial();
        }
        this.messageDataCase_ = 2;
    }

    private void clearConnIdData() {
        if (this.messageDataCase_ == 2) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void setConnIdAckData(ConnIDAckData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 3;
    }

    private void mergeConnIdAckData(ConnIDAckData value) {
        value.getClass();
        if (this.messageDataCase_ != 3 || this.messageData_ == ConnIDAckData.getDefaultInstance()) {
            this.messageData_ = value;
        } else {
            this.messageData_ = ((ConnIDAckDataBuilder) ConnIDAckData.newBuilder((ConnIDAckData) this.messageData_).mergeFrom(value)).buildPartial();
        }
        this.messageDataCase_ = 3;
    }

    private void clearConnIdAckData() {
        if (this.messageDataCase_ == 3) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void setReportData(ReportData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 4;
    }

    private void mergeReportData(ReportData value) {
        value.getClass();
        if (this.messageDataCase_ != 4 || this.messageData_ == ReportData.getDefaultInstance()) {
            this.messageData_ = value;
        } else {
            this.messageData_ = ((ReportDataBuilder) ReportData.newBuilder((ReportData) this.messageData_).mergeFrom(value)).buildPartial();
        }
        this.messageDataCase_ = 4;
    }

    private void clearReportData() {
        if (this.messageDataCase_ == 4) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void clearMessageData() {
        this.messageDataCase_ = 0;
        this.messageData_ = null;
    }

    public ConnMessageType getAction() {
        ConnMessageType connMessageType = null;
        switch (this.action_) {
            case 0:
                connMessageType = ConnMessageType.UNKNOWN;
                break;
            case 1:
                connMessageType = ConnMessageType.CONN_ID;
                break;
            case 2:
                connMessageType = ConnMessageType.CONN_ID_ACK;
                break;
            case 3:
                connMessageType = ConnMessageType.REPORT_DATA;
                break;
        }
        return connMessageType == null ? ConnMessageType.UNRECOGNIZED : connMessageType;
    }

    public int getActionValue() {
        return this.action_;
    }

    public boolean hasConnIdData() {
        return this.messageDataCase_ == 2;
    }

    public ConnIDData getConnIdData() {
        if (this.messageDataCase_ == 2) {
            return (ConnIDData) this.messageData_;
        }
        return ConnIDData.getDefaultInstance();
    }

    public boolean hasConnIdAckData() {
        return this.messageDataCase_ == 3;
    }

    public ConnIDAckData getConnIdAckData() {
        if (this.messageDataCase_ == 3) {
            return (ConnIDAckData) this.messageData_;
        }
        return ConnIDAckData.getDefaultInstance();
    }

    public boolean hasReportData() {
        return this.messageDataCase_ == 4;
    }

    public ReportData getReportData() {
        if (this.messageDataCase_ == 4) {
            return (ReportData) this.messageData_;
        }
        return ReportData.getDefaultInstance();
    }

    public ReportMessageCase getMessageDataCase() {
        switch (this.messageDataCase_) {
            case 0:
                return ReportMessageCase.MESSAGEDATA_NOT_SET;
            case 2:
                return ReportMessageCase.CONN_ID_DATA;
            case 3:
                return ReportMessageCase.CONN_ID_ACK_DATA;
            case 4:
                return ReportMessageCase.REPORT_DATA;
            default:
                return null;
        }
    }

    public static InputProto$JpMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$JpMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$JpMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$JpMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$JpMessage parseFrom(InputStream input) throws IOException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$JpMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$JpMessage parseDelimitedFrom(InputStream input) throws IOException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$JpMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$JpMessage parseFrom(CodedInputStream input) throws IOException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$JpMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$JpMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$JpMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$JpMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static JpMessageBuilder newBuilder() {
        return (JpMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static JpMessageBuilder newBuilder(InputProto$JpMessage prototype) {
        return (JpMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"messageData_", "messageDataCase_", "action_", ConnIDData.class, ConnIDAckData.class, ReportData.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002<\u0000\u0003<\u0000\u0004<\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$JpMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$JpMessage();
            case NEW_BUILDER:
                return new JpMessageBuilder(DEFAULT_INSTANCE);
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void assignAction(InputProto$JpMessage that, ConnMessageType v) {
        that.setAction(v);
    }

    public static void assignConnIdAckData(InputProto$JpMessage that, ConnIDAckData v) {
        that.setConnIdAckData(v);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(InputProto$JpMessage.class, DEFAULT_INSTANCE);
    }

    public static InputProto$JpMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
