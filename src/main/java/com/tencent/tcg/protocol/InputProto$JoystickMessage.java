package com.tencent.tcg.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import inputtypes.CmdType;
import proto.input.ControlDataCase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class InputProto$JoystickMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CMD_TYPE_FIELD_NUMBER = 1;
    private static final InputProto$JoystickMessage DEFAULT_INSTANCE = new InputProto$JoystickMessage();
    public static final int CREATE_DATA_FIELD_NUMBER = 2;
    public static final int DESTROY_DATA_FIELD_NUMBER = 3;
    public static final int KEY_DATA_FIELD_NUMBER = 4;
    public static final int MOTION_DATA_FIELD_NUMBER = 5;
    public static final int MOTOR_DATA_FIELD_NUMBER = 6;
    private static volatile Parser<InputProto$JoystickMessage> PARSER;
    private int cmdType_;
    private Object messageData_;
    private int messageDataCase_ = 0;

    private InputProto$JoystickMessage() {}

    public static final class JoystickCreateData extends GeneratedMessageLite implements MessageLiteOrBuilder {
        private static final JoystickCreateData DEFAULT_INSTANCE = new JoystickCreateData();
        public static final int DEVICE_ID_FIELD_NUMBER = 2;
        public static final int DEVICE_TYPE_FIELD_NUMBER = 1;
        public static final int MAP_MODE_FIELD_NUMBER = 3;
        private static volatile Parser<JoystickCreateData> PARSER = null;
        private int deviceId_;
        private int deviceType_;
        private int mapMode_;

        private JoystickCreateData() {}

        private void clearDeviceId() {
            this.deviceId_ = 0;
        }

        private void clearDeviceType() {
            this.deviceType_ = 0;
        }

        private void clearMapMode() {
            this.mapMode_ = 0;
        }

        public static JoystickCreateData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ResultNotifier newBuilder() {
            return (ResultNotifier) DEFAULT_INSTANCE.createBuilder();
        }

        public static JoystickCreateData parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (JoystickCreateData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickCreateData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<JoystickCreateData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setDeviceId(int i) {
            this.deviceId_ = i;
        }

        private void setDeviceType(int i) {
            this.deviceType_ = i;
        }

        private void setMapMode(int i) {
            this.mapMode_ = i;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new JoystickCreateData();
                case NEW_BUILDER:
                    return new ResultNotifier(DEFAULT_INSTANCE);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b", new Object[]{"deviceType_", "deviceId_", "mapMode_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<JoystickCreateData> parser = PARSER;
                    if (parser == null) {
                        synchronized (JoystickCreateData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public int getDeviceId() {
            return this.deviceId_;
        }

        public int getDeviceType() {
            return this.deviceType_;
        }

        public int getMapMode() {
            return this.mapMode_;
        }

        public static ResultNotifier newBuilder(JoystickCreateData joystickCreateData) {
            return (ResultNotifier) DEFAULT_INSTANCE.createBuilder(joystickCreateData);
        }

        public static JoystickCreateData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickCreateData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickCreateData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static JoystickCreateData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static JoystickCreateData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static JoystickCreateData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static JoystickCreateData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static JoystickCreateData parseFrom(InputStream inputStream) throws IOException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickCreateData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickCreateData parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static JoystickCreateData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickCreateData) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(JoystickCreateData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class JoystickDestroyData extends GeneratedMessageLite implements MessageLiteOrBuilder {
        private static final JoystickDestroyData DEFAULT_INSTANCE = new JoystickDestroyData();
        public static final int DEVICE_ID_FIELD_NUMBER = 2;
        public static final int DEVICE_TYPE_FIELD_NUMBER = 1;
        public static final int MAP_MODE_FIELD_NUMBER = 3;
        private static volatile Parser<JoystickDestroyData> PARSER = null;
        private int deviceId_;
        private int deviceType_;
        private int mapMode_;

        private JoystickDestroyData() {}

        private void clearDeviceId() {
            this.deviceId_ = 0;
        }

        private void clearDeviceType() {
            this.deviceType_ = 0;
        }

        private void clearMapMode() {
            this.mapMode_ = 0;
        }

        public static JoystickDestroyData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static DestroyDataBuilder newBuilder() {
            return (DestroyDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static JoystickDestroyData parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (JoystickDestroyData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickDestroyData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<JoystickDestroyData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setDeviceId(int i) {
            this.deviceId_ = i;
        }

        private void setDeviceType(int i) {
            this.deviceType_ = i;
        }

        private void setMapMode(int i) {
            this.mapMode_ = i;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new JoystickDestroyData();
                case NEW_BUILDER:
                    return new DestroyDataBuilder(DEFAULT_INSTANCE);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b", new Object[]{"deviceType_", "deviceId_", "mapMode_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<JoystickDestroyData> parser = PARSER;
                    if (parser == null) {
                        synchronized (JoystickDestroyData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public int getDeviceId() {
            return this.deviceId_;
        }

        public int getDeviceType() {
            return this.deviceType_;
        }

        public int getMapMode() {
            return this.mapMode_;
        }

        public static DestroyDataBuilder newBuilder(JoystickDestroyData joystickDestroyData) {
            return (DestroyDataBuilder) DEFAULT_INSTANCE.createBuilder(joystickDestroyData);
        }

        public static JoystickDestroyData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickDestroyData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickDestroyData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static JoystickDestroyData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static JoystickDestroyData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static JoystickDestroyData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static JoystickDestroyData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static JoystickDestroyData parseFrom(InputStream inputStream) throws IOException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickDestroyData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickDestroyData parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static JoystickDestroyData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickDestroyData) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(JoystickDestroyData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class JoystickKeyData extends GeneratedMessageLite implements MessageLiteOrBuilder {
        public static final int ACTION_FIELD_NUMBER = 4;
        public static final int BUTTONS_FIELD_NUMBER = 5;
        private static final JoystickKeyData DEFAULT_INSTANCE = new JoystickKeyData();
        public static final int DEVICE_ID_FIELD_NUMBER = 1;
        public static final int KEYCODE_FIELD_NUMBER = 3;
        private static volatile Parser<JoystickKeyData> PARSER;
        public static final int SOURCE_FIELD_NUMBER = 2;
        private int action_;
        private int buttons_;
        private int deviceId_;
        private int keycode_;
        private int source_;

        private JoystickKeyData() {}

        private void clearAction() {
            this.action_ = 0;
        }

        private void clearButtons() {
            this.buttons_ = 0;
        }

        private void clearDeviceId() {
            this.deviceId_ = 0;
        }

        private void clearKeycode() {
            this.keycode_ = 0;
        }

        private void clearSource() {
            this.source_ = 0;
        }

        public static JoystickKeyData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static KeyDataBuilder newBuilder() {
            return (KeyDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static JoystickKeyData parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (JoystickKeyData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickKeyData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<JoystickKeyData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setAction(int i) {
            this.action_ = i;
        }

        private void setButtons(int i) {
            this.buttons_ = i;
        }

        private void setDeviceId(int i) {
            this.deviceId_ = i;
        }

        private void setKeycode(int i) {
            this.keycode_ = i;
        }

        private void setSource(int i) {
            this.source_ = i;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new JoystickKeyData();
                case NEW_BUILDER:
                    return new KeyDataBuilder(DEFAULT_INSTANCE);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u000b", new Object[]{"deviceId_", "source_", "keycode_", "action_", "buttons_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<JoystickKeyData> parser = PARSER;
                    if (parser == null) {
                        synchronized (JoystickKeyData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public int getAction() {
            return this.action_;
        }

        public int getButtons() {
            return this.buttons_;
        }

        public int getDeviceId() {
            return this.deviceId_;
        }

        public int getKeycode() {
            return this.keycode_;
        }

        public int getSource() {
            return this.source_;
        }

        public static KeyDataBuilder newBuilder(JoystickKeyData joystickKeyData) {
            return (KeyDataBuilder) DEFAULT_INSTANCE.createBuilder(joystickKeyData);
        }

        public static JoystickKeyData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickKeyData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickKeyData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static JoystickKeyData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static JoystickKeyData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static JoystickKeyData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static JoystickKeyData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static JoystickKeyData parseFrom(InputStream inputStream) throws IOException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickKeyData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickKeyData parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static JoystickKeyData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickKeyData) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(JoystickKeyData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class JoystickMotionData extends GeneratedMessageLite implements MessageLiteOrBuilder {
        public static final int AXIS_DATA_FIELD_NUMBER = 4;
        public static final int BUTTONS_FIELD_NUMBER = 5;
        private static final JoystickMotionData DEFAULT_INSTANCE = new JoystickMotionData();
        public static final int DEVICE_ID_FIELD_NUMBER = 1;
        public static final int EVENT_COUNT_FIELD_NUMBER = 3;
        private static volatile Parser<JoystickMotionData> PARSER = null;
        public static final int SOURCE_FIELD_NUMBER = 2;
        private Internal.ProtobufList<AxisData> axisData_ = emptyProtobufList();
        private int buttons_;
        private int deviceId_;
        private int eventCount_;
        private int source_;

        private JoystickMotionData() {}

        public static final class AxisData extends GeneratedMessageLite implements MotorMessageOrBuilder {
            public static final int AXIS_TYPE_FIELD_NUMBER = 1;
            public static final int AXIS_VALUE_FIELD_NUMBER = 2;
            private static final AxisData DEFAULT_INSTANCE = new AxisData();
            private static volatile Parser<AxisData> PARSER = null;
            private int axisType_;
            private float axisValue_;

            private AxisData() {}

            private void clearAxisType() {
                this.axisType_ = 0;
            }

            private void clearAxisValue() {
                this.axisValue_ = 0.0f;
            }

            public static AxisData getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static MotorMessage newBuilder() {
                return (MotorMessage) DEFAULT_INSTANCE.createBuilder();
            }

            public static AxisData parseDelimitedFrom(InputStream inputStream) throws IOException {
                return (AxisData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static AxisData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static Parser<AxisData> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private void setAxisType(int i) {
                this.axisType_ = i;
            }

            private void setAxisValue(float f) {
                this.axisValue_ = f;
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new AxisData();
                    case NEW_BUILDER:
                        return new MotorMessage(DEFAULT_INSTANCE);
                    case BUILD_MESSAGE_INFO:
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\u0001", new Object[]{"axisType_", "axisValue_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<AxisData> parser = PARSER;
                        if (parser == null) {
                            synchronized (AxisData.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public int getAxisType() {
                return this.axisType_;
            }

            public float getAxisValue() {
                return this.axisValue_;
            }

            public static MotorMessage newBuilder(AxisData axisData) {
                return (MotorMessage) DEFAULT_INSTANCE.createBuilder(axisData);
            }

            public static AxisData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return (AxisData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            public static AxisData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
            }

            public static AxisData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static AxisData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            }

            public static AxisData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, bArr);
            }

            public static AxisData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
            }

            public static AxisData parseFrom(InputStream inputStream) throws IOException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static AxisData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            public static AxisData parseFrom(CodedInputStream codedInputStream) throws IOException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }

            public static AxisData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return (AxisData) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            }

            static {
                GeneratedMessageLite.registerDefaultInstance(AxisData.class, DEFAULT_INSTANCE);
            }
        }

        private void addAllAxisData(Iterable<? extends AxisData> iterable) {
            ensureAxisDataIsMutable();
            AbstractMessageLite.addAll(iterable, this.axisData_);
        }

        private void addAxisData(AxisData axisData) {
            axisData.getClass();
            ensureAxisDataIsMutable();
            this.axisData_.add(axisData);
        }

        private void clearAxisData() {
            this.axisData_ = emptyProtobufList();
        }

        private void clearButtons() {
            this.buttons_ = 0;
        }

        private void clearDeviceId() {
            this.deviceId_ = 0;
        }

        private void clearEventCount() {
            this.eventCount_ = 0;
        }

        private void clearSource() {
            this.source_ = 0;
        }

        private void ensureAxisDataIsMutable() {
            Internal.ProtobufList<AxisData> axisDataList = this.axisData_;
            if (!axisDataList.isModifiable()) {
                this.axisData_ = GeneratedMessageLite.mutableCopy(axisDataList);
            }
        }

        public static JoystickMotionData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static StatusMessage newBuilder() {
            return (StatusMessage) DEFAULT_INSTANCE.createBuilder();
        }

        public static JoystickMotionData parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (JoystickMotionData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickMotionData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<JoystickMotionData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void removeAxisData(int i) {
            ensureAxisDataIsMutable();
            this.axisData_.remove(i);
        }

        private void setAxisData(int i, AxisData axisData) {
            axisData.getClass();
            ensureAxisDataIsMutable();
            this.axisData_.set(i, axisData);
        }

        private void setButtons(int i) {
            this.buttons_ = i;
        }

        private void setDeviceId(int i) {
            this.deviceId_ = i;
        }

        private void setEventCount(int i) {
            this.eventCount_ = i;
        }

        private void setSource(int i) {
            this.source_ = i;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new JoystickMotionData();
                case NEW_BUILDER:
                    return new StatusMessage(DEFAULT_INSTANCE);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u001b\u0005\u000b", new Object[]{"deviceId_", "source_", "eventCount_", "axisData_", AxisData.class, "buttons_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<JoystickMotionData> parser = PARSER;
                    if (parser == null) {
                        synchronized (JoystickMotionData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public AxisData getAxisData(int i) {
            return this.axisData_.get(i);
        }

        public int getAxisDataCount() {
            return this.axisData_.size();
        }

        public List<AxisData> getAxisDataList() {
            return this.axisData_;
        }

        public MotorMessageOrBuilder getAxisDataOrBuilder(int i) {
            return this.axisData_.get(i);
        }

        public List<? extends MotorMessageOrBuilder> getAxisDataOrBuilderList() {
            return this.axisData_;
        }

        public int getButtons() {
            return this.buttons_;
        }

        public int getDeviceId() {
            return this.deviceId_;
        }

        public int getEventCount() {
            return this.eventCount_;
        }

        public int getSource() {
            return this.source_;
        }

        public static StatusMessage newBuilder(JoystickMotionData joystickMotionData) {
            return (StatusMessage) DEFAULT_INSTANCE.createBuilder(joystickMotionData);
        }

        public static JoystickMotionData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickMotionData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickMotionData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static JoystickMotionData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, byteString);
        }

        private void addAxisData(int i, AxisData axisData) {
            axisData.getClass();
            ensureAxisDataIsMutable();
            this.axisData_.add(i, axisData);
        }

        public static JoystickMotionData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static JoystickMotionData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static JoystickMotionData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static JoystickMotionData parseFrom(InputStream inputStream) throws IOException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickMotionData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickMotionData parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static JoystickMotionData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickMotionData) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(JoystickMotionData.class, DEFAULT_INSTANCE);
        }
    }

    public static final class JoystickMotorData extends GeneratedMessageLite implements MessageLiteOrBuilder {
        private static final JoystickMotorData DEFAULT_INSTANCE = new JoystickMotorData();
        public static final int DEVICE_ID_FIELD_NUMBER = 1;
        public static final int EVENT_COUNT_FIELD_NUMBER = 3;
        public static final int MOTOR_DATA_FIELD_NUMBER = 4;
        private static volatile Parser<JoystickMotorData> PARSER;
        private int deviceId_;
        private int eventCount_;
        private Internal.ProtobufList<MotorData> motorData_ = emptyProtobufList();

        private JoystickMotorData() {}

        public static final class MotorData extends GeneratedMessageLite implements CommandMessageOrBuilder {
            private static final MotorData DEFAULT_INSTANCE = new MotorData();
            public static final int MOTOR_TYPE_FIELD_NUMBER = 1;
            public static final int MOTOR_VALUE_FIELD_NUMBER = 2;
            private static volatile Parser<MotorData> PARSER;
            private int motorType_;
            private float motorValue_;

            private MotorData() {}

            private void clearMotorType() {
                this.motorType_ = 0;
            }

            private void clearMotorValue() {
                this.motorValue_ = 0.0f;
            }

            public static MotorData getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static CommandMessage newBuilder() {
                return (CommandMessage) DEFAULT_INSTANCE.createBuilder();
            }

            public static MotorData parseDelimitedFrom(InputStream inputStream) throws IOException {
                return (MotorData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static MotorData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static Parser<MotorData> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private void setMotorType(MotorSide motorSide) {
                this.motorType_ = motorSide.getNumber();
            }

            private void setMotorTypeValue(int i) {
                this.motorType_ = i;
            }

            private void setMotorValue(float f) {
                this.motorValue_ = f;
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new MotorData();
                    case NEW_BUILDER:
                        return new CommandMessage(DEFAULT_INSTANCE);
                    case BUILD_MESSAGE_INFO:
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\f\u0002\u0001", new Object[]{"motorType_", "motorValue_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<MotorData> parser = PARSER;
                        if (parser == null) {
                            synchronized (MotorData.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public MotorSide getMotorType() {
                int motorType = this.motorType_;
                MotorSide motorSide;
                if (motorType == 0) {
                    motorSide = MotorSide.UNKNOWN;
                } else if (motorType == 1) {
                    motorSide = MotorSide.MOTOR_LEFT;
                } else if (motorType == 2) {
                    motorSide = MotorSide.MOTOR_RIGHT;
                } else {
                    motorSide = null;
                }
                return motorSide == null ? MotorSide.UNRECOGNIZED : motorSide;
            }

            public int getMotorTypeValue() {
                return this.motorType_;
            }

            public float getMotorValue() {
                return this.motorValue_;
            }

            public static CommandMessage newBuilder(MotorData motorData) {
                return (CommandMessage) DEFAULT_INSTANCE.createBuilder(motorData);
            }

            public static MotorData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return (MotorData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            public static MotorData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
            }

            public static MotorData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static MotorData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            }

            public static MotorData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, bArr);
            }

            public static MotorData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
            }

            public static MotorData parseFrom(InputStream inputStream) throws IOException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static MotorData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            public static MotorData parseFrom(CodedInputStream codedInputStream) throws IOException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }

            public static MotorData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return (MotorData) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            }

            static {
                GeneratedMessageLite.registerDefaultInstance(MotorData.class, DEFAULT_INSTANCE);
            }
        }

        private void addAllMotorData(Iterable<? extends MotorData> iterable) {
            ensureMotorDataIsMutable();
            AbstractMessageLite.addAll(iterable, this.motorData_);
        }

        private void addMotorData(MotorData motorData) {
            motorData.getClass();
            ensureMotorDataIsMutable();
            this.motorData_.add(motorData);
        }

        private void clearDeviceId() {
            this.deviceId_ = 0;
        }

        private void clearEventCount() {
            this.eventCount_ = 0;
        }

        private void clearMotorData() {
            this.motorData_ = emptyProtobufList();
        }

        private void ensureMotorDataIsMutable() {
            Internal.ProtobufList<MotorData> motorDataList = this.motorData_;
            if (!motorDataList.isModifiable()) {
                this.motorData_ = GeneratedMessageLite.mutableCopy(motorDataList);
            }
        }

        public static JoystickMotorData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static StatusAckMessage newBuilder() {
            return (StatusAckMessage) DEFAULT_INSTANCE.createBuilder();
        }

        public static JoystickMotorData parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (JoystickMotorData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickMotorData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<JoystickMotorData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void removeMotorData(int i) {
            ensureMotorDataIsMutable();
            this.motorData_.remove(i);
        }

        private void setDeviceId(int i) {
            this.deviceId_ = i;
        }

        private void setEventCount(int i) {
            this.eventCount_ = i;
        }

        private void setMotorData(int i, MotorData motorData) {
            motorData.getClass();
            ensureMotorDataIsMutable();
            this.motorData_.set(i, motorData);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new JoystickMotorData();
                case NEW_BUILDER:
                    return new StatusAckMessage(DEFAULT_INSTANCE);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0004\u0003\u0000\u0001\u0000\u0001\u000b\u0003\u000b\u0004\u001b", new Object[]{"deviceId_", "eventCount_", "motorData_", MotorData.class});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<JoystickMotorData> parser = PARSER;
                    if (parser == null) {
                        synchronized (JoystickMotorData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public int getDeviceId() {
            return this.deviceId_;
        }

        public int getEventCount() {
            return this.eventCount_;
        }

        public MotorData getMotorData(int i) {
            return this.motorData_.get(i);
        }

        public int getMotorDataCount() {
            return this.motorData_.size();
        }

        public List<MotorData> getMotorDataList() {
            return this.motorData_;
        }

        public CommandMessageOrBuilder getMotorDataOrBuilder(int i) {
            return this.motorData_.get(i);
        }

        public List<? extends CommandMessageOrBuilder> getMotorDataOrBuilderList() {
            return this.motorData_;
        }

        public static StatusAckMessage newBuilder(JoystickMotorData joystickMotorData) {
            return (StatusAckMessage) DEFAULT_INSTANCE.createBuilder(joystickMotorData);
        }

        public static JoystickMotorData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickMotorData) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickMotorData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static JoystickMotorData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, byteString);
        }

        private void addMotorData(int i, MotorData motorData) {
            motorData.getClass();
            ensureMotorDataIsMutable();
            this.motorData_.add(i, motorData);
        }

        public static JoystickMotorData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static JoystickMotorData parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static JoystickMotorData parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static JoystickMotorData parseFrom(InputStream inputStream) throws IOException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static JoystickMotorData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static JoystickMotorData parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static JoystickMotorData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (JoystickMotorData) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(JoystickMotorData.class, DEFAULT_INSTANCE);
        }
    }

    private void clearCmdType() {
        this.cmdType_ = 0;
    }

    private void clearCreateData() {
        if (this.messageDataCase_ == 2) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void clearDestroyData() {
        if (this.messageDataCase_ == 3) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void clearKeyData() {
        if (this.messageDataCase_ == 4) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void clearMessageData() {
        this.messageDataCase_ = 0;
        this.messageData_ = null;
    }

    private void clearMotionData() {
        if (this.messageDataCase_ == 5) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    private void clearMotorData() {
        if (this.messageDataCase_ == 6) {
            this.messageDataCase_ = 0;
            this.messageData_ = null;
        }
    }

    public static InputProto$JoystickMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeCreateData(JoystickCreateData joystickCreateData) {
        joystickCreateData.getClass();
        if (this.messageDataCase_ != 2 || this.messageData_ == JoystickCreateData.getDefaultInstance()) {
            this.messageData_ = joystickCreateData;
        } else {
            this.messageData_ = JoystickCreateData.newBuilder((JoystickCreateData) this.messageData_).mergeFrom(joystickCreateData).buildPartial();
        }
        this.messageDataCase_ = 2;
    }

    private void mergeDestroyData(JoystickDestroyData joystickDestroyData) {
        joystickDestroyData.getClass();
        if (this.messageDataCase_ != 3 || this.messageData_ == JoystickDestroyData.getDefaultInstance()) {
            this.messageData_ = joystickDestroyData;
        } else {
            this.messageData_ = JoystickDestroyData.newBuilder((JoystickDestroyData) this.messageData_).mergeFrom(joystickDestroyData).buildPartial();
        }
        this.messageDataCase_ = 3;
    }

    private void mergeKeyData(JoystickKeyData joystickKeyData) {
        joystickKeyData.getClass();
        if (this.messageDataCase_ != 4 || this.messageData_ == JoystickKeyData.getDefaultInstance()) {
            this.messageData_ = joystickKeyData;
        } else {
            this.messageData_ = JoystickKeyData.newBuilder((JoystickKeyData) this.messageData_).mergeFrom(joystickKeyData).buildPartial();
        }
        this.messageDataCase_ = 4;
    }

    private void mergeMotionData(JoystickMotionData joystickMotionData) {
        joystickMotionData.getClass();
        if (this.messageDataCase_ != 5 || this.messageData_ == JoystickMotionData.getDefaultInstance()) {
            this.messageData_ = joystickMotionData;
        } else {
            this.messageData_ = JoystickMotionData.newBuilder((JoystickMotionData) this.messageData_).mergeFrom(joystickMotionData).buildPartial();
        }
        this.messageDataCase_ = 5;
    }

    private void mergeMotorData(JoystickMotorData joystickMotorData) {
        joystickMotorData.getClass();
        if (this.messageDataCase_ != 6 || this.messageData_ == JoystickMotorData.getDefaultInstance()) {
            this.messageData_ = joystickMotorData;
        } else {
            this.messageData_ = JoystickMotorData.newBuilder((JoystickMotorData) this.messageData_).mergeFrom(joystickMotorData).buildPartial();
        }
        this.messageDataCase_ = 6;
    }

    public static TouchEventRecord newBuilder() {
        return (TouchEventRecord) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$JoystickMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (InputProto$JoystickMessage) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$JoystickMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<InputProto$JoystickMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setCmdType(CmdType cmdType) {
        this.cmdType_ = cmdType.getNumber();
    }

    private void setCmdTypeValue(int i) {
        this.cmdType_ = i;
    }

    private void setCreateData(JoystickCreateData joystickCreateData) {
        joystickCreateData.getClass();
        this.messageData_ = joystickCreateData;
        this.messageDataCase_ = 2;
    }

    private void setDestroyData(JoystickDestroyData joystickDestroyData) {
        joystickDestroyData.getClass();
        this.messageData_ = joystickDestroyData;
        this.messageDataCase_ = 3;
    }

    private void setKeyData(JoystickKeyData joystickKeyData) {
        joystickKeyData.getClass();
        this.messageData_ = joystickKeyData;
        this.messageDataCase_ = 4;
    }

    private void setMotionData(JoystickMotionData joystickMotionData) {
        joystickMotionData.getClass();
        this.messageData_ = joystickMotionData;
        this.messageDataCase_ = 5;
    }

    private void setMotorData(JoystickMotorData joystickMotorData) {
        joystickMotorData.getClass();
        this.messageData_ = joystickMotorData;
        this.messageDataCase_ = 6;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$JoystickMessage();
            case NEW_BUILDER:
                return new TouchEventRecord(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0001\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\f\u0002<\u0000\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000", new Object[]{"messageData_", "messageDataCase_", "cmdType_", JoystickCreateData.class, JoystickDestroyData.class, JoystickKeyData.class, JoystickMotionData.class, JoystickMotorData.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InputProto$JoystickMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$JoystickMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public CmdType getCmdType() {
        CmdType forNumber = CmdType.forNumber(this.cmdType_);
        return forNumber == null ? CmdType.UNRECOGNIZED : forNumber;
    }

    public int getCmdTypeValue() {
        return this.cmdType_;
    }

    public JoystickCreateData getCreateData() {
        if (this.messageDataCase_ == 2) {
            return (JoystickCreateData) this.messageData_;
        }
        return JoystickCreateData.getDefaultInstance();
    }

    public JoystickDestroyData getDestroyData() {
        if (this.messageDataCase_ == 3) {
            return (JoystickDestroyData) this.messageData_;
        }
        return JoystickDestroyData.getDefaultInstance();
    }

    public JoystickKeyData getKeyData() {
        if (this.messageDataCase_ == 4) {
            return (JoystickKeyData) this.messageData_;
        }
        return JoystickKeyData.getDefaultInstance();
    }

    public ControlDataCase getMessageDataCase() {
        int i = this.messageDataCase_;
        if (i == 0) {
            return ControlDataCase.MESSAGEDATA_NOT_SET;
        }
        if (i == 2) {
            return ControlDataCase.CREATE_DATA;
        }
        if (i == 3) {
            return ControlDataCase.DESTROY_DATA;
        }
        if (i == 4) {
            return ControlDataCase.KEY_DATA;
        }
        if (i == 5) {
            return ControlDataCase.MOTION_DATA;
        }
        if (i != 6) {
            return null;
        }
        return ControlDataCase.MOTOR_DATA;
    }

    public JoystickMotionData getMotionData() {
        if (this.messageDataCase_ == 5) {
            return (JoystickMotionData) this.messageData_;
        }
        return JoystickMotionData.getDefaultInstance();
    }

    public JoystickMotorData getMotorData() {
        if (this.messageDataCase_ == 6) {
            return (JoystickMotorData) this.messageData_;
        }
        return JoystickMotorData.getDefaultInstance();
    }

    public boolean hasCreateData() {
        return this.messageDataCase_ == 2;
    }

    public boolean hasDestroyData() {
        return this.messageDataCase_ == 3;
    }

    public boolean hasKeyData() {
        return this.messageDataCase_ == 4;
    }

    public boolean hasMotionData() {
        return this.messageDataCase_ == 5;
    }

    public boolean hasMotorData() {
        return this.messageDataCase_ == 6;
    }

    public static TouchEventRecord newBuilder(InputProto$JoystickMessage inputProto$JoystickMessage) {
        return (TouchEventRecord) DEFAULT_INSTANCE.createBuilder(inputProto$JoystickMessage);
    }

    public static InputProto$JoystickMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (InputProto$JoystickMessage) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static InputProto$JoystickMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static InputProto$JoystickMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static InputProto$JoystickMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static InputProto$JoystickMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static InputProto$JoystickMessage parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static InputProto$JoystickMessage parseFrom(InputStream inputStream) throws IOException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$JoystickMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static InputProto$JoystickMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static InputProto$JoystickMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (InputProto$JoystickMessage) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(InputProto$JoystickMessage.class, DEFAULT_INSTANCE);
    }
}
