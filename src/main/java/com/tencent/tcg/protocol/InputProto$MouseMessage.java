package com.tencent.tcg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import proto.input.MouseDataCase;
import proto.input.MouseAction;
import proto.input.FocusState;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$MouseMessage extends
        GeneratedMessageLite<InputProto$MouseMessage, ProtoMessageE> implements
        MessageLiteOrBuilder {
    private InputProto$MouseMessage() {
    }

    private int messageDataCase_ = 0;
    private Object messageData_;

    public MouseDataCase getMessageDataCase() {
        switch (this.messageDataCase_) {
            case 0:
                return MouseDataCase.MESSAGEDATA_NOT_SET;
            case 3:
                return MouseDataCase.BUTTON_DATA;
            case 4:
                return MouseDataCase.WHEEL_DATA;
            case 5:
                return MouseDataCase.MOVE_DATA;
            case 6:
                return MouseDataCase.FOCUS_DATA;
            case 7:
                return MouseDataCase.RATE_BUTTON_DATA;
            case 8:
                return MouseDataCase.RATE_WHEEL_DATA;
            case 9:
                return MouseDataCase.RATE_MOVE_DATA;
            default:
                return null;
        }
    }

    private void clearMessageData() {
        this.messageDataCase_ = 0;
        this.messageData_ = null;
    }

    public static final int ACTION_FIELD_NUMBER = 1;
    private int action_;

    public int getActionValue() {
        return action_;
    }

    public MouseAction getAction() {
        MouseAction result;
        switch (action_) {
            case 0:
                result = MouseAction.UNKNOWN;
                break;
            case 1:
                result = MouseAction.BUTTON_DOWN;
                break;
            case 2:
                result = MouseAction.BUTTON_UP;
                break;
            case 3:
                result = MouseAction.VERTICAL_WHEEL;
                break;
            case 4:
                result = MouseAction.HORIZONTAL_WHEEL;
                break;
            case 5:
                result = MouseAction.MOUSE_MOVE;
                break;
            case 6:
                result = MouseAction.FOCUS;
                break;
            case 7:
                result = MouseAction.BUTTON_DB_CLICK;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? MouseAction.UNRECOGNIZED : result;
    }

    private void setActionValue(int value) {
        action_ = value;
    }

    private void setAction(MouseAction value) {
        action_ = value.getNumber();
    }

    private void clearAction() {
        action_ = 0;
    }

    public static final int MOUSE_VIRTUAL_KEY_FIELD_NUMBER = 2;
    private int mouseVirtualKey_;

    public int getMouseVirtualKey() {
        return mouseVirtualKey_;
    }

    private void setMouseVirtualKey(int value) {
        mouseVirtualKey_ = value;
    }

    private void clearMouseVirtualKey() {
        mouseVirtualKey_ = 0;
    }

    public static final int BUTTON_DATA_FIELD_NUMBER = 3;

    public ButtonData getButtonData() {
        if (this.messageDataCase_ == 3) {
            return (ButtonData) this.messageData_;
        }
        return ButtonData.getDefaultInstance();
    }

    public boolean hasButtonData() {
        return this.messageDataCase_ == 3;
    }

    private void clearButtonData() {
        if (this.messageDataCase_ == 3) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void setButtonData(ButtonData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 3;
    }

    private void mergeButtonData(ButtonData value) {
        value.getClass();
        if (this.messageDataCase_ == 3
                && this.messageData_ != ButtonData.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = ButtonData.newBuilder((ButtonData) this.messageData_);
            builder.mergeFrom(value);
            this.messageData_ = builder.buildPartial();
        } else {
            this.messageData_ = value;
        }
        this.messageDataCase_ = 3;
    }

    public static final int WHEEL_DATA_FIELD_NUMBER = 4;

    public WheelData getWheelData() {
        if (this.messageDataCase_ == 4) {
            return (WheelData) this.messageData_;
        }
        return WheelData.getDefaultInstance();
    }

    public boolean hasWheelData() {
        return this.messageDataCase_ == 4;
    }

    private void clearWheelData() {
        if (this.messageDataCase_ == 4) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void setWheelData(WheelData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 4;
    }

    private void mergeWheelData(WheelData value) {
        value.getClass();
        if (this.messageDataCase_ == 4
                && this.messageData_ != WheelData.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = WheelData.newBuilder((WheelData) this.messageData_);
            builder.mergeFrom(value);
            this.messageData_ = builder.buildPartial();
        } else {
            this.messageData_ = value;
        }
        this.messageDataCase_ = 4;
    }

    public static final int MOVE_DATA_FIELD_NUMBER = 5;

    public MoveData getMoveData() {
        if (this.messageDataCase_ == 5) {
            return (MoveData) this.messageData_;
        }
        return MoveData.getDefaultInstance();
    }

    public boolean hasMoveData() {
        return this.messageDataCase_ == 5;
    }

    private void clearMoveData() {
        if (this.messageDataCase_ == 5) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void setMoveData(MoveData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 5;
    }

    private void mergeMoveData(MoveData value) {
        value.getClass();
        if (this.messageDataCase_ == 5
                && this.messageData_ != MoveData.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = MoveData.newBuilder((MoveData) this.messageData_);
            builder.mergeFrom(value);
            this.messageData_ = builder.buildPartial();
        } else {
            this.messageData_ = value;
        }
        this.messageDataCase_ = 5;
    }

    public static final int FOCUS_DATA_FIELD_NUMBER = 6;

    public FocusData getFocusData() {
        if (this.messageDataCase_ == 6) {
            return (FocusData) this.messageData_;
        }
        return FocusData.getDefaultInstance();
    }

    public boolean hasFocusData() {
        return this.messageDataCase_ == 6;
    }

    private void clearFocusData() {
        if (this.messageDataCase_ == 6) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void setFocusData(FocusData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 6;
    }

    private void mergeFocusData(FocusData value) {
        value.getClass();
        if (this.messageDataCase_ == 6
                && this.messageData_ != FocusData.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = FocusData.newBuilder((FocusData) this.messageData_);
            builder.mergeFrom(value);
            this.messageData_ = builder.buildPartial();
        } else {
            this.messageData_ = value;
        }
        this.messageDataCase_ = 6;
    }

    public static final int RATE_BUTTON_DATA_FIELD_NUMBER = 7;

    public RateButtonData getRateButtonData() {
        if (this.messageDataCase_ == 7) {
            return (RateButtonData) this.messageData_;
        }
        return RateButtonData.getDefaultInstance();
    }

    public boolean hasRateButtonData() {
        return this.messageDataCase_ == 7;
    }

    private void clearRateButtonData() {
        if (this.messageDataCase_ == 7) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void setRateButtonData(RateButtonData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 7;
    }

    private void mergeRateButtonData(RateButtonData value) {
        value.getClass();
        if (this.messageDataCase_ == 7
                && this.messageData_ != RateButtonData.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = RateButtonData.newBuilder((RateButtonData) this.messageData_);
            builder.mergeFrom(value);
            this.messageData_ = builder.buildPartial();
        } else {
            this.messageData_ = value;
        }
        this.messageDataCase_ = 7;
    }

    public static final int RATE_WHEEL_DATA_FIELD_NUMBER = 8;

    public RateWheelData getRateWheelData() {
        if (this.messageDataCase_ == 8) {
            return (RateWheelData) this.messageData_;
        }
        return RateWheelData.getDefaultInstance();
    }

    public boolean hasRateWheelData() {
        return this.messageDataCase_ == 8;
    }

    private void clearRateWheelData() {
        if (this.messageDataCase_ == 8) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void setRateWheelData(RateWheelData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 8;
    }

    private void mergeRateWheelData(RateWheelData value) {
        value.getClass();
        if (this.messageDataCase_ == 8
                && this.messageData_ != RateWheelData.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = RateWheelData.newBuilder((RateWheelData) this.messageData_);
            builder.mergeFrom(value);
            this.messageData_ = builder.buildPartial();
        } else {
            this.messageData_ = value;
        }
        this.messageDataCase_ = 8;
    }

    public static final int RATE_MOVE_DATA_FIELD_NUMBER = 9;

    public RateMoveData getRateMoveData() {
        if (this.messageDataCase_ == 9) {
            return (RateMoveData) this.messageData_;
        }
        return RateMoveData.getDefaultInstance();
    }

    public boolean hasRateMoveData() {
        return this.messageDataCase_ == 9;
    }

    private void clearRateMoveData() {
        if (this.messageDataCase_ == 9) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void setRateMoveData(RateMoveData value) {
        value.getClass();
        this.messageData_ = value;
        this.messageDataCase_ = 9;
    }

    private void mergeRateMoveData(RateMoveData value) {
        value.getClass();
        if (this.messageDataCase_ == 9
                && this.messageData_ != RateMoveData.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = RateMoveData.newBuilder((RateMoveData) this.messageData_);
            builder.mergeFrom(value);
            this.messageData_ = builder.buildPartial();
        } else {
            this.messageData_ = value;
        }
        this.messageDataCase_ = 9;
    }

    // Static entry points through which the builder reaches the private setters.
    public static void applyAction(InputProto$MouseMessage message, MouseAction action) {
        message.setAction(action);
    }

    public static void applyRateButtonData(InputProto$MouseMessage message, RateButtonData data) {
        message.setRateButtonData(data);
    }

    public static void applyRateMoveData(InputProto$MouseMessage message, RateMoveData data) {
        message.setRateMoveData(data);
    }

    public static void applyRateWheelData(InputProto$MouseMessage message, RateWheelData data) {
        message.setRateWheelData(data);
    }

    public static InputProto$MouseMessage parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static InputProto$MouseMessage parseFrom(
            ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputProto$MouseMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static InputProto$MouseMessage parseFrom(
            ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputProto$MouseMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static InputProto$MouseMessage parseFrom(
            byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputProto$MouseMessage parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static InputProto$MouseMessage parseFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static InputProto$MouseMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static InputProto$MouseMessage parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static InputProto$MouseMessage parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static InputProto$MouseMessage parseFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoMessageE newBuilder() {
        return (ProtoMessageE) DEFAULT_INSTANCE.createBuilder();
    }
    public static ProtoMessageE newBuilder(InputProto$MouseMessage prototype) {
        return (ProtoMessageE) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new InputProto$MouseMessage();
            }
            case NEW_BUILDER: {
                return new ProtoMessageE(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "messageData_",
                        "messageDataCase_",
                        "action_",
                        "mouseVirtualKey_",
                        ButtonData.class,
                        WheelData.class,
                        MoveData.class,
                        FocusData.class,
                        RateButtonData.class,
                        RateWheelData.class,
                        RateMoveData.class,
                };
                String info =
                        "\u0000\t\u0001\u0000\u0001\t\t\u0000\u0000\u0000\u0001\f\u0002\u000b\u0003<\u0000\u0004<\u0000" +
                                "\u0005<\u0000\u0006<\u0000\u0007<\u0000\b<\u0000\t<\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$MouseMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }
    private static final InputProto$MouseMessage DEFAULT_INSTANCE;
    static {
        InputProto$MouseMessage defaultInstance = new InputProto$MouseMessage();
        GeneratedMessageLite.registerDefaultInstance(
                InputProto$MouseMessage.class, defaultInstance);
        DEFAULT_INSTANCE = defaultInstance;
    }

    /**
     * @return the default instance of this message type.
     */
    public static InputProto$MouseMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<InputProto$MouseMessage> PARSER;

    /**
     * @return parser for this message type.
     */
    public static Parser<InputProto$MouseMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class ButtonData extends
            GeneratedMessageLite<ButtonData, ProtoMessageF> implements
            MessageLiteOrBuilder {
        private ButtonData() {
        }

        public static final int BUTTON_ID_FIELD_NUMBER = 1;
        private int buttonId_;

        public int getButtonIdValue() {
            return buttonId_;
        }

        private void setButtonIdValue(int value) {
            buttonId_ = value;
        }

        public RateButtonId getButtonId() {
            RateButtonId result = RateButtonId.forNumber(buttonId_);
            return result == null ? RateButtonId.UNRECOGNIZED : result;
        }

        private void setButtonId(RateButtonId value) {
            buttonId_ = value.getNumber();
        }

        private void clearButtonId() {
            buttonId_ = 0;
        }

        public static final int CLIENT_X_FIELD_NUMBER = 2;
        private int clientX_;

        public int getClientX() {
            return clientX_;
        }

        private void setClientX(int value) {
            clientX_ = value;
        }

        private void clearClientX() {
            clientX_ = 0;
        }

        public static final int CLIENT_Y_FIELD_NUMBER = 3;
        private int clientY_;

        public int getClientY() {
            return clientY_;
        }

        private void setClientY(int value) {
            clientY_ = value;
        }

        private void clearClientY() {
            clientY_ = 0;
        }

        public static ButtonData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ButtonData parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ButtonData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ButtonData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ButtonData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ButtonData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ButtonData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ButtonData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ButtonData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ButtonData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ButtonData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ButtonData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoMessageF newBuilder() {
            return (ProtoMessageF) DEFAULT_INSTANCE.createBuilder();
        }
        public static ProtoMessageF newBuilder(ButtonData prototype) {
            return (ProtoMessageF) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ButtonData();
                }
                case NEW_BUILDER: {
                    return new ProtoMessageF(DEFAULT_INSTANCE);
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "buttonId_",
                            "clientX_",
                            "clientY_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\u000b\u0003" +
                                    "\u000b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (ButtonData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final ButtonData DEFAULT_INSTANCE;
        static {
            ButtonData defaultInstance = new ButtonData();
            GeneratedMessageLite.registerDefaultInstance(
                    ButtonData.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        /**
         * @return the default instance of this message type.
         */
        public static ButtonData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ButtonData> PARSER;

        /**
         * @return parser for this message type.
         */
        public static Parser<ButtonData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class WheelData extends
            GeneratedMessageLite<WheelData, WheelDataBuilder> implements
            MessageLiteOrBuilder {
        private WheelData() {
        }

        public static final int WHEEL_DELTA_FIELD_NUMBER = 1;
        private int wheelDelta_;

        public int getWheelDelta() {
            return wheelDelta_;
        }

        private void setWheelDelta(int value) {
            wheelDelta_ = value;
        }

        private void clearWheelDelta() {
            wheelDelta_ = 0;
        }

        public static final int CLIENT_X_FIELD_NUMBER = 2;
        private int clientX_;

        public int getClientX() {
            return clientX_;
        }

        private void setClientX(int value) {
            clientX_ = value;
        }

        private void clearClientX() {
            clientX_ = 0;
        }

        public static final int CLIENT_Y_FIELD_NUMBER = 3;
        private int clientY_;

        public int getClientY() {
            return clientY_;
        }

        private void setClientY(int value) {
            clientY_ = value;
        }

        private void clearClientY() {
            clientY_ = 0;
        }

        public static WheelData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static WheelData parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static WheelData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static WheelData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static WheelData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static WheelData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static WheelData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static WheelData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static WheelData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static WheelData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static WheelData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static WheelData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WheelDataBuilder newBuilder() {
            return (WheelDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }
        public static WheelDataBuilder newBuilder(WheelData prototype) {
            return (WheelDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WheelData();
                }
                case NEW_BUILDER: {
                    return new WheelDataBuilder(DEFAULT_INSTANCE);
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "wheelDelta_",
                            "clientX_",
                            "clientY_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u000b" +
                                    "\u0003\u000b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (WheelData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final WheelData DEFAULT_INSTANCE;
        static {
            WheelData defaultInstance = new WheelData();
            GeneratedMessageLite.registerDefaultInstance(
                    WheelData.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        /**
         * @return the default instance of this message type.
         */
        public static WheelData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<WheelData> PARSER;

        /**
         * @return parser for this message type.
         */
        public static Parser<WheelData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class MoveData extends
            GeneratedMessageLite<MoveData, MoveDataBuilder> implements
            MessageLiteOrBuilder {
        private MoveData() {
        }

        public static final int CLIENT_X_FIELD_NUMBER = 1;
        private int clientX_;

        public int getClientX() {
            return clientX_;
        }

        private void setClientX(int value) {
            clientX_ = value;
        }

        private void clearClientX() {
            clientX_ = 0;
        }

        public static final int CLIENT_Y_FIELD_NUMBER = 2;
        private int clientY_;

        public int getClientY() {
            return clientY_;
        }

        private void setClientY(int value) {
            clientY_ = value;
        }

        private void clearClientY() {
            clientY_ = 0;
        }

        public static final int RELATIVE_X_FIELD_NUMBER = 3;
        private int relativeX_;

        public int getRelativeX() {
            return relativeX_;
        }

        private void setRelativeX(int value) {
            relativeX_ = value;
        }

        private void clearRelativeX() {
            relativeX_ = 0;
        }

        public static final int RELATIVE_Y_FIELD_NUMBER = 4;
        private int relativeY_;

        public int getRelativeY() {
            return relativeY_;
        }

        private void setRelativeY(int value) {
            relativeY_ = value;
        }

        private void clearRelativeY() {
            relativeY_ = 0;
        }

        public static MoveData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static MoveData parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MoveData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static MoveData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MoveData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static MoveData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MoveData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static MoveData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MoveData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static MoveData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MoveData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static MoveData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MoveDataBuilder newBuilder() {
            return (MoveDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }
        public static MoveDataBuilder newBuilder(MoveData prototype) {
            return (MoveDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MoveData();
                }
                case NEW_BUILDER: {
                    return new MoveDataBuilder(DEFAULT_INSTANCE);
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "clientX_",
                            "clientY_",
                            "relativeX_",
                            "relativeY_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003" +
                                    "\u0004\u0004\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (MoveData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final MoveData DEFAULT_INSTANCE;
        static {
            MoveData defaultInstance = new MoveData();
            GeneratedMessageLite.registerDefaultInstance(
                    MoveData.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        /**
         * @return the default instance of this message type.
         */
        public static MoveData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<MoveData> PARSER;

        /**
         * @return parser for this message type.
         */
        public static Parser<MoveData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class FocusData extends
            GeneratedMessageLite<FocusData, ProtoMessageI> implements
            MessageLiteOrBuilder {
        private FocusData() {
        }

        public static final int FOCUS_STATE_FIELD_NUMBER = 1;
        private int focusState_;

        public int getFocusStateValue() {
            return focusState_;
        }

        private void setFocusStateValue(int value) {
            focusState_ = value;
        }

        public FocusState getFocusState() {
            FocusState result;
            switch (focusState_) {
                case 0:
                    result = FocusState.LOST;
                    break;
                case 1:
                    result = FocusState.REQUEST;
                    break;
                default:
                    result = null;
                    break;
            }
            return result == null ? FocusState.UNRECOGNIZED : result;
        }

        private void setFocusState(FocusState value) {
            focusState_ = value.getNumber();
        }

        private void clearFocusState() {
            focusState_ = 0;
        }

        public static FocusData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static FocusData parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FocusData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static FocusData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FocusData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static FocusData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FocusData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static FocusData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FocusData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static FocusData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FocusData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static FocusData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoMessageI newBuilder() {
            return (ProtoMessageI) DEFAULT_INSTANCE.createBuilder();
        }
        public static ProtoMessageI newBuilder(FocusData prototype) {
            return (ProtoMessageI) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FocusData();
                }
                case NEW_BUILDER: {
                    return new ProtoMessageI(DEFAULT_INSTANCE);
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "focusState_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (FocusData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final FocusData DEFAULT_INSTANCE;
        static {
            FocusData defaultInstance = new FocusData();
            GeneratedMessageLite.registerDefaultInstance(
                    FocusData.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        /**
         * @return the default instance of this message type.
         */
        public static FocusData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<FocusData> PARSER;

        /**
         * @return parser for this message type.
         */
        public static Parser<FocusData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class RateButtonData extends
            GeneratedMessageLite<RateButtonData, RateButtonDataBuilder> implements
            MessageLiteOrBuilder {
        private RateButtonData() {
        }

        public static final int BUTTON_ID_FIELD_NUMBER = 1;
        private int buttonId_;

        public int getButtonIdValue() {
            return buttonId_;
        }

        private void setButtonIdValue(int value) {
            buttonId_ = value;
        }

        public RateButtonId getButtonId() {
            RateButtonId result = RateButtonId.forNumber(buttonId_);
            return result == null ? RateButtonId.UNRECOGNIZED : result;
        }

        private void setButtonId(RateButtonId value) {
            buttonId_ = value.getNumber();
        }

        private void clearButtonId() {
            buttonId_ = 0;
        }

        public static final int CLIENT_X_FIELD_NUMBER = 2;
        private int clientX_;

        public int getClientX() {
            return clientX_;
        }

        private void setClientX(int value) {
            clientX_ = value;
        }

        private void clearClientX() {
            clientX_ = 0;
        }

        public static final int CLIENT_Y_FIELD_NUMBER = 3;
        private int clientY_;

        public int getClientY() {
            return clientY_;
        }

        private void setClientY(int value) {
            clientY_ = value;
        }

        private void clearClientY() {
            clientY_ = 0;
        }

        // Static entry points through which the builder reaches the private setters.
        public static void applyButtonId(RateButtonData data, RateButtonId buttonId) {
            data.setButtonId(buttonId);
        }

        public static void applyClientX(RateButtonData data, int value) {
            data.setClientX(value);
        }

        public static void applyClientY(RateButtonData data, int value) {
            data.setClientY(value);
        }

        public static RateButtonData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RateButtonData parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RateButtonData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RateButtonData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RateButtonData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RateButtonData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RateButtonData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RateButtonData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RateButtonData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static RateButtonData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RateButtonData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RateButtonData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RateButtonDataBuilder newBuilder() {
            return (RateButtonDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }
        public static RateButtonDataBuilder newBuilder(RateButtonData prototype) {
            return (RateButtonDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RateButtonData();
                }
                case NEW_BUILDER: {
                    return new RateButtonDataBuilder(DEFAULT_INSTANCE);
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "buttonId_",
                            "clientX_",
                            "clientY_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\u000b\u0003" +
                                    "\u000b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (RateButtonData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final RateButtonData DEFAULT_INSTANCE;
        static {
            RateButtonData defaultInstance = new RateButtonData();
            GeneratedMessageLite.registerDefaultInstance(
                    RateButtonData.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        /**
         * @return the default instance of this message type.
         */
        public static RateButtonData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<RateButtonData> PARSER;

        /**
         * @return parser for this message type.
         */
        public static Parser<RateButtonData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class RateWheelData extends
            GeneratedMessageLite<RateWheelData, RateWheelDataBuilder> implements
            MessageLiteOrBuilder {
        private RateWheelData() {
        }

        public static final int WHEEL_DELTA_FIELD_NUMBER = 1;
        private int wheelDelta_;

        public int getWheelDelta() {
            return wheelDelta_;
        }

        private void setWheelDelta(int value) {
            wheelDelta_ = value;
        }

        private void clearWheelDelta() {
            wheelDelta_ = 0;
        }

        public static final int CLIENT_X_FIELD_NUMBER = 2;
        private int clientX_;

        public int getClientX() {
            return clientX_;
        }

        private void setClientX(int value) {
            clientX_ = value;
        }

        private void clearClientX() {
            clientX_ = 0;
        }

        public static final int CLIENT_Y_FIELD_NUMBER = 3;
        private int clientY_;

        public int getClientY() {
            return clientY_;
        }

        private void setClientY(int value) {
            clientY_ = value;
        }

        private void clearClientY() {
            clientY_ = 0;
        }

        public static final int BUTTON_ID_FIELD_NUMBER = 4;
        private int buttonId_;

        public int getButtonIdValue() {
            return buttonId_;
        }

        private void setButtonIdValue(int value) {
            buttonId_ = value;
        }

        public RateButtonId getButtonId() {
            RateButtonId result = RateButtonId.forNumber(buttonId_);
            return result == null ? RateButtonId.UNRECOGNIZED : result;
        }

        private void setButtonId(RateButtonId value) {
            buttonId_ = value.getNumber();
        }

        private void clearButtonId() {
            buttonId_ = 0;
        }

        // Static entry points through which the builder reaches the private setters.
        public static void applyClientX(RateWheelData data, int value) {
            data.setClientX(value);
        }

        public static void applyClientY(RateWheelData data, int value) {
            data.setClientY(value);
        }

        public static void applyWheelDelta(RateWheelData data, int value) {
            data.setWheelDelta(value);
        }

        public static RateWheelData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RateWheelData parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RateWheelData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RateWheelData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RateWheelData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RateWheelData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RateWheelData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RateWheelData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RateWheelData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static RateWheelData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RateWheelData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RateWheelData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RateWheelDataBuilder newBuilder() {
            return (RateWheelDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }
        public static RateWheelDataBuilder newBuilder(RateWheelData prototype) {
            return (RateWheelDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RateWheelData();
                }
                case NEW_BUILDER: {
                    return new RateWheelDataBuilder(DEFAULT_INSTANCE);
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "wheelDelta_",
                            "clientX_",
                            "clientY_",
                            "buttonId_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u000b\u0003" +
                                    "\u000b\u0004\f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (RateWheelData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final RateWheelData DEFAULT_INSTANCE;
        static {
            RateWheelData defaultInstance = new RateWheelData();
            GeneratedMessageLite.registerDefaultInstance(
                    RateWheelData.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        /**
         * @return the default instance of this message type.
         */
        public static RateWheelData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<RateWheelData> PARSER;

        /**
         * @return parser for this message type.
         */
        public static Parser<RateWheelData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class RateMoveData extends
            GeneratedMessageLite<RateMoveData, RateMoveDataBuilder> implements
            MessageLiteOrBuilder {
        private RateMoveData() {
        }

        public static final int CLIENT_X_FIELD_NUMBER = 1;
        private int clientX_;

        public int getClientX() {
            return clientX_;
        }

        private void setClientX(int value) {
            clientX_ = value;
        }

        private void clearClientX() {
            clientX_ = 0;
        }

        public static final int CLIENT_Y_FIELD_NUMBER = 2;
        private int clientY_;

        public int getClientY() {
            return clientY_;
        }

        private void setClientY(int value) {
            clientY_ = value;
        }

        private void clearClientY() {
            clientY_ = 0;
        }

        public static final int RELATIVE_X_FIELD_NUMBER = 3;
        private int relativeX_;

        public int getRelativeX() {
            return relativeX_;
        }

        private void setRelativeX(int value) {
            relativeX_ = value;
        }

        private void clearRelativeX() {
            relativeX_ = 0;
        }

        public static final int RELATIVE_Y_FIELD_NUMBER = 4;
        private int relativeY_;

        public int getRelativeY() {
            return relativeY_;
        }

        private void setRelativeY(int value) {
            relativeY_ = value;
        }

        private void clearRelativeY() {
            relativeY_ = 0;
        }

        // Static entry points through which the builder reaches the private setters.
        public static void applyClientX(RateMoveData data, int value) {
            data.setClientX(value);
        }

        public static void applyClientY(RateMoveData data, int value) {
            data.setClientY(value);
        }

        public static void applyRelativeX(RateMoveData data, int value) {
            data.setRelativeX(value);
        }

        public static void applyRelativeY(RateMoveData data, int value) {
            data.setRelativeY(value);
        }

        public static RateMoveData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RateMoveData parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RateMoveData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RateMoveData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RateMoveData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RateMoveData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RateMoveData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RateMoveData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RateMoveData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static RateMoveData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RateMoveData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RateMoveData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RateMoveDataBuilder newBuilder() {
            return (RateMoveDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }
        public static RateMoveDataBuilder newBuilder(RateMoveData prototype) {
            return (RateMoveDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RateMoveData();
                }
                case NEW_BUILDER: {
                    return new RateMoveDataBuilder(DEFAULT_INSTANCE);
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "clientX_",
                            "clientY_",
                            "relativeX_",
                            "relativeY_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003" +
                                    "\u0004\u0004\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (RateMoveData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final RateMoveData DEFAULT_INSTANCE;
        static {
            RateMoveData defaultInstance = new RateMoveData();
            GeneratedMessageLite.registerDefaultInstance(
                    RateMoveData.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        /**
         * @return the default instance of this message type.
         */
        public static RateMoveData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<RateMoveData> PARSER;

        /**
         * @return parser for this message type.
         */
        public static Parser<RateMoveData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
