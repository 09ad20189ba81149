package com.tencent.tcg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import proto.JoystickButtonMessageBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$JoystickButtonMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BUTTONS_FIELD_NUMBER = 1;
    public static final int DEVICE_ID_FIELD_NUMBER = 8;
    private static final InputProto$JoystickButtonMessage DEFAULT_INSTANCE = new InputProto$JoystickButtonMessage();
    private static volatile Parser PARSER = null;
    public static final int LT_FIELD_NUMBER = 2;
    public static final int LX_FIELD_NUMBER = 4;
    public static final int LY_FIELD_NUMBER = 5;
    public static final int RT_FIELD_NUMBER = 3;
    public static final int RX_FIELD_NUMBER = 6;
    public static final int RY_FIELD_NUMBER = 7;
    private int buttons_;
    private int deviceId_;
    private int lt_;
    private int lx_;
    private int ly_;
    private int rt_;
    private int rx_;
    private int ry_;

    private InputProto$JoystickButtonMessage() {
    }

    private void clearButtons() {
        this.buttons_ = 0;
    }

    private void clearDeviceId() {
        this.deviceId_ = 0;
    }

    private void clearLt() {
        this.lt_ = 0;
    }

    private void clearLx() {
        this.lx_ = 0;
    }

    private void clearLy() {
        this.ly_ = 0;
    }

    private void clearRt() {
        this.rt_ = 0;
    }

    private void clearRx() {
        this.rx_ = 0;
    }

    private void clearRy() {
        this.ry_ = 0;
    }

    public static InputProto$JoystickButtonMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static JoystickButtonMessageBuilder newBuilder() {
        return (JoystickButtonMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$JoystickButtonMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$JoystickButtonMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setButtons(int i) {
        this.buttons_ = i;
    }

    private void setDeviceId(int i) {
        this.deviceId_ = i;
    }

    private void setLt(int i) {
        this.lt_ = i;
    }

    private void setLx(int i) {
        this.lx_ = i;
    }

    private void setLy(int i) {
        this.ly_ = i;
    }

    private void setRt(int i) {
        this.rt_ = i;
    }

    private void setRx(int i) {
        this.rx_ = i;
    }

    private void setRy(int i) {
        this.ry_ = i;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case BUILD_MESSAGE_INFO: {
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u0004\u0005\u0004\u0006\u0004\u0007\u0004\b\u000b", new Object[]{"buttons_", "lt_", "rt_", "lx_", "ly_", "rx_", "ry_", "deviceId_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$JoystickButtonMessage.class) {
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
            case NEW_BUILDER: {
                return new JoystickButtonMessageBuilder(DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new InputProto$JoystickButtonMessage();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public int getButtons() {
        return this.buttons_;
    }

    public int getDeviceId() {
        return this.deviceId_;
    }

    public int getLt() {
        return this.lt_;
    }

    public int getLx() {
        return this.lx_;
    }

    public int getLy() {
        return this.ly_;
    }

    public int getRt() {
        return this.rt_;
    }

    public int getRx() {
        return this.rx_;
    }

    public int getRy() {
        return this.ry_;
    }

    public static JoystickButtonMessageBuilder newBuilder(InputProto$JoystickButtonMessage prototype) {
        return (JoystickButtonMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$JoystickButtonMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$JoystickButtonMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$JoystickButtonMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$JoystickButtonMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$JoystickButtonMessage parseFrom(byte[] byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static InputProto$JoystickButtonMessage parseFrom(byte[] byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$JoystickButtonMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$JoystickButtonMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$JoystickButtonMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$JoystickButtonMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(InputProto$JoystickButtonMessage.class, DEFAULT_INSTANCE);
    }
}
