package com.tencent.tcg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import proto.input.MessageDataCase2;
import proto.input.MotionAction;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public  final class InputProto$DeviceMotionMessage extends
        GeneratedMessageLite implements
        MessageLiteOrBuilder {
    private InputProto$DeviceMotionMessage() {
        action_ = 0;
    }
    // Field number of the member held in messageData_, 0 when none is set.
    private int messageDataCase_ = 0;
    private Object messageData_;
    public static final int ACTION_FIELD_NUMBER = 1;
    private int action_;
    /**
     * @return The enum numeric value on the wire for action.
     */
    public int getActionValue() {
        return action_;
    }
    /**
     * @return The action.
     */
    public MotionAction getAction() {
        MotionAction result;
        switch (action_) {
            case 0:
                result = MotionAction.UNKNOWN;
                break;
            case 1:
                result = MotionAction.ACCELERATION;
                break;
            case 2:
                result = MotionAction.GYRO;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? MotionAction.UNRECOGNIZED : result;
    }
    /**
     * @param value The enum numeric value on the wire for action to set.
     */
    private void setActionValue(int value) {
        action_ = value;
    }
    /**
     * @param value The action to set.
     */
    private void setAction(MotionAction value) {
        action_ = value.getNumber();

    }
    private void clearAction() {
        
        action_ = 0;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private long timestamp_;
    /**
     * @return The timestamp.
     */
    public long getTimestamp() {
        return timestamp_;
    }
    /**
     * @param value The timestamp to set.
     */
    private void setTimestamp(long value) {
        
        timestamp_ = value;
    }
    private void clearTimestamp() {
        
        timestamp_ = 0L;
    }

    public static final int ACCELERATION_DATA_FIELD_NUMBER = 3;
    /**
     * <pre>
     *三轴加速度数据
     * </pre>
     *
     * @return Whether the accelerationData field is set.
     */
    public boolean hasAccelerationData() {
        return messageDataCase_ == 3;
    }
    /**
     * <pre>
     *三轴加速度数据
     * </pre>
     *
     * @return The accelerationData.
     */
    public AccelerationData getAccelerationData() {
        if (messageDataCase_ == 3) {
            return (AccelerationData) messageData_;
        }
        return AccelerationData.getDefaultInstance();
    }
    private void setAccelerationData(AccelerationData value) {
        value.getClass();
        messageData_ = value;
        messageDataCase_ = 3;
    }
    private void mergeAccelerationData(AccelerationData value) {
        value.getClass();
        if (messageDataCase_ == 3
                && messageData_ != AccelerationData.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = AccelerationData.newBuilder((AccelerationData) messageData_);
            builder.mergeFrom(value);
            messageData_ = builder.buildPartial();
        } else {
            messageData_ = value;
        }
        messageDataCase_ = 3;
    }
    private void clearAccelerationData() {
        if (messageDataCase_ == 3) {
            messageDataCase_ = 0;
            messageData_ = null;
        }
    }

    public static final int GYRO_DATA_FIELD_NUMBER = 4;
    /**
     * <pre>
     *陀螺仪数据
     * </pre>
     *
     * @return Whether the gyroData field is set.
     */
    public boolean hasGyroData() {
        return messageDataCase_ == 4;
    }
    /**
     * <pre>
     *陀螺仪数据
     * </pre>
     *
     * @return The gyroData.
     */
    public GyroData getGyroData() {
        if (messageDataCase_ == 4) {
            return (GyroData) messageData_;
        }
        return GyroData.getDefaultInstance();
    }
    private void setGyroData(GyroData value) {
        value.getClass();
        messageData_ = value;
        messageDataCase_ = 4;
    }
    private void mergeGyroData(GyroData value) {
        value.getClass();
        if (messageDataCase_ == 4
                && messageData_ != GyroData.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = GyroData.newBuilder((GyroData) messageData_);
            builder.mergeFrom(value);
            messageData_ = builder.buildPartial();
        } else {
            messageData_ = value;
        }
        messageDataCase_ = 4;
    }
    private void clearGyroData() {
        if (messageDataCase_ == 4) {
            messageDataCase_ = 0;
            messageData_ = null;
        }
    }

    public MessageDataCase2
    getMessageDataCase() {
        switch (messageDataCase_) {
            case 0:
                return MessageDataCase2.MESSAGEDATA_NOT_SET;
            case 3:
                return MessageDataCase2.ACCELERATION_DATA;
            case 4:
                return MessageDataCase2.GYRO_DATA;
            default:
                return null;
        }
    }

    private void clearMessageData() {
        messageDataCase_ = 0;
        messageData_ = null;
    }

    public static InputProto$DeviceMotionMessage parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static InputProto$DeviceMotionMessage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputProto$DeviceMotionMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static InputProto$DeviceMotionMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputProto$DeviceMotionMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static InputProto$DeviceMotionMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputProto$DeviceMotionMessage parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static InputProto$DeviceMotionMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static InputProto$DeviceMotionMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static InputProto$DeviceMotionMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static InputProto$DeviceMotionMessage parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static InputProto$DeviceMotionMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceMotionMessageBuilder newBuilder() {
        return (DeviceMotionMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static DeviceMotionMessageBuilder newBuilder(InputProto$DeviceMotionMessage prototype) {
        return (DeviceMotionMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new InputProto$DeviceMotionMessage();
            }
            case NEW_BUILDER: {
                return new DeviceMotionMessageBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "messageData_",
                        "messageDataCase_",
                        "action_",
                        "timestamp_",
                        AccelerationData.class,
                        GyroData.class,
                };
                String info =
                        "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000" +
                                "\u0001\f\u0002\u0003\u0003<\u0000" +
                                "\u0004<\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$DeviceMotionMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


    private static final InputProto$DeviceMotionMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new InputProto$DeviceMotionMessage();
        GeneratedMessageLite.registerDefaultInstance(
                InputProto$DeviceMotionMessage.class, DEFAULT_INSTANCE);
    }

    public static InputProto$DeviceMotionMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser PARSER;

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class GyroData extends
            GeneratedMessageLite implements
            MessageLiteOrBuilder {
        private GyroData() {
        }
        public static final int ALPHA_SPEED_FIELD_NUMBER = 1;
        private float alphaSpeed_;
        /**
         * @return The alphaSpeed.
         */
        public float getAlphaSpeed() {
            return alphaSpeed_;
        }
        /**
         * @param value The alphaSpeed to set.
         */
        private void setAlphaSpeed(float value) {

            alphaSpeed_ = value;
        }
        private void clearAlphaSpeed() {

            alphaSpeed_ = 0F;
        }

        public static final int BETA_SPEED_FIELD_NUMBER = 2;
        private float betaSpeed_;
        /**
         * @return The betaSpeed.
         */
        public float getBetaSpeed() {
            return betaSpeed_;
        }
        /**
         * @param value The betaSpeed to set.
         */
        private void setBetaSpeed(float value) {

            betaSpeed_ = value;
        }
        private void clearBetaSpeed() {

            betaSpeed_ = 0F;
        }

        public static final int GAMMA_SPEED_FIELD_NUMBER = 3;
        private float gammaSpeed_;
        /**
         * @return The gammaSpeed.
         */
        public float getGammaSpeed() {
            return gammaSpeed_;
        }
        /**
         * @param value The gammaSpeed to set.
         */
        private void setGammaSpeed(float value) {

            gammaSpeed_ = value;
        }
        private void clearGammaSpeed() {

            gammaSpeed_ = 0F;
        }

        public static GyroData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static GyroData parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GyroData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GyroData parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GyroData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static GyroData parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GyroData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GyroData parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GyroData parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static GyroData parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GyroData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GyroData parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GyroDataBuilder newBuilder() {
            return (GyroDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }
        public static GyroDataBuilder newBuilder(GyroData prototype) {
            return (GyroDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GyroData();
                }
                case NEW_BUILDER: {
                    return new GyroDataBuilder(DEFAULT_INSTANCE);
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "alphaSpeed_",
                            "betaSpeed_",
                            "gammaSpeed_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000" +
                                    "\u0001\u0001\u0002\u0001\u0003\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (GyroData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


        private static final GyroData DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GyroData();
            GeneratedMessageLite.registerDefaultInstance(
                    GyroData.class, DEFAULT_INSTANCE);
        }

        public static GyroData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser PARSER;

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public static final class AccelerationData extends
            GeneratedMessageLite implements
            MessageLiteOrBuilder {
        private AccelerationData() {
        }
        public static final int X_FIELD_NUMBER = 1;
        private float x_;
        /**
         * @return The x.
         */
        public float getX() {
            return x_;
        }
        /**
         * @param value The x to set.
         */
        private void setX(float value) {

            x_ = value;
        }
        private void clearX() {

            x_ = 0F;
        }

        public static final int Y_FIELD_NUMBER = 2;
        private float y_;
        /**
         * @return The y.
         */
        public float getY() {
            return y_;
        }
        /**
         * @param value The y to set.
         */
        private void setY(float value) {

            y_ = value;
        }
        private void clearY() {

            y_ = 0F;
        }

        public static final int Z_FIELD_NUMBER = 3;
        private float z_;
        /**
         * @return The z.
         */
        public float getZ() {
            return z_;
        }
        /**
         * @param value The z to set.
         */
        private void setZ(float value) {

            z_ = value;
        }
        private void clearZ() {

            z_ = 0F;
        }

        public static AccelerationData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AccelerationData parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AccelerationData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static AccelerationData parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AccelerationData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AccelerationData parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AccelerationData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static AccelerationData parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AccelerationData parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AccelerationData parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AccelerationData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static AccelerationData parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AccelerationDataBuilder newBuilder() {
            return (AccelerationDataBuilder) DEFAULT_INSTANCE.createBuilder();
        }
        public static AccelerationDataBuilder newBuilder(AccelerationData prototype) {
            return (AccelerationDataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AccelerationData();
                }
                case NEW_BUILDER: {
                    return new AccelerationDataBuilder(DEFAULT_INSTANCE);
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "x_",
                            "y_",
                            "z_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000" +
                                    "\u0001\u0001\u0002\u0001\u0003\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (AccelerationData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


        private static final AccelerationData DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AccelerationData();
            GeneratedMessageLite.registerDefaultInstance(
                    AccelerationData.class, DEFAULT_INSTANCE);
        }

        public static AccelerationData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser PARSER;

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

}
