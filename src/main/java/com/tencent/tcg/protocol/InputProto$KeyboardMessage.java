package com.tencent.tcg.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import proto.input.KeyAction;
import inputproto.KeyLocation;
import inputproto.KeyboardMessageBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$KeyboardMessage extends GeneratedMessageLite<InputProto$KeyboardMessage, KeyboardMessageBuilder> implements MessageLiteOrBuilder {
    public static final int ACTION_FIELD_NUMBER = 1;
    private static final InputProto$KeyboardMessage DEFAULT_INSTANCE;
    public static final int ENABLE_AUTO_REPEAT_FIELD_NUMBER = 7;
    public static final int LOCATION_FIELD_NUMBER = 5;
    private static volatile Parser<InputProto$KeyboardMessage> PARSER = null;
    public static final int REPEAT_FIELD_NUMBER = 3;
    public static final int TOGGLE_FIELD_NUMBER = 6;
    public static final int VIRTUAL_KEY_FIELD_NUMBER = 2;
    private int action_;
    private boolean enableAutoRepeat_;
    private int location_;
    private int repeat_;
    private int toggle_;
    private int virtualKey_;

    static {
        InputProto$KeyboardMessage defaultInstance = new InputProto$KeyboardMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$KeyboardMessage.class, defaultInstance);
    }

    private InputProto$KeyboardMessage() {
    }

    private void clearAction() {
        this.action_ = 0;
    }

    private void clearEnableAutoRepeat() {
        this.enableAutoRepeat_ = false;
    }

    private void clearLocation() {
        this.location_ = 0;
    }

    private void clearRepeat() {
        this.repeat_ = 0;
    }

    private void clearToggle() {
        this.toggle_ = 0;
    }

    private void clearVirtualKey() {
        this.virtualKey_ = 0;
    }

    public static void applyAction(InputProto$KeyboardMessage message, KeyAction value) {
        message.setAction(value);
    }

    public static void resetEnableAutoRepeat(InputProto$KeyboardMessage message) {
        message.setEnableAutoRepeat(false);
    }

    public static void applyLocation(InputProto$KeyboardMessage message, KeyLocation value) {
        message.setLocation(value);
    }

    public static InputProto$KeyboardMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void applyDefaultRepeat(InputProto$KeyboardMessage message) {
        message.setRepeat(1);
    }

    public static void applyToggle(InputProto$KeyboardMessage message, int value) {
        message.setToggle(value);
    }

    public static void applyVirtualKey(InputProto$KeyboardMessage message, int value) {
        message.setVirtualKey(value);
    }

    public static KeyboardMessageBuilder newBuilder() {
        return (KeyboardMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$KeyboardMessage parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$KeyboardMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<InputProto$KeyboardMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAction(KeyAction value) {
        this.action_ = value.getNumber();
    }

    private void setActionValue(int value) {
        this.action_ = value;
    }

    private void setEnableAutoRepeat(boolean value) {
        this.enableAutoRepeat_ = value;
    }

    private void setLocation(KeyLocation value) {
        this.location_ = value.getNumber();
    }

    private void setLocationValue(int value) {
        this.location_ = value;
    }

    private void setRepeat(int value) {
        this.repeat_ = value;
    }

    private void setToggle(int value) {
        this.toggle_ = value;
    }

    private void setVirtualKey(int value) {
        this.virtualKey_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$KeyboardMessage();
            case NEW_BUILDER:
                return new KeyboardMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"action_", "virtualKey_", "repeat_", "location_", "toggle_", "enableAutoRepeat_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0007\u0006\u0000\u0000\u0000\u0001\f\u0002\u000b\u0003\u000b\u0005\f\u0006\u000b\u0007\u0007", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InputProto$KeyboardMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$KeyboardMessage.class) {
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

    public KeyAction getAction() {
        KeyAction keyAction;
        int i = this.action_;
        if (i == 0) {
            keyAction = KeyAction.UNKNOWN;
        } else if (i == 1) {
            keyAction = KeyAction.KEY_DOWN;
        } else {
            keyAction = i != 2 ? null : KeyAction.KEY_UP;
        }
        return keyAction == null ? KeyAction.UNRECOGNIZED : keyAction;
    }

    public int getActionValue() {
        return this.action_;
    }

    public boolean getEnableAutoRepeat() {
        return this.enableAutoRepeat_;
    }

    public KeyLocation getLocation() {
        KeyLocation keyLocation = KeyLocation.forNumber(this.location_);
        return keyLocation == null ? KeyLocation.UNRECOGNIZED : keyLocation;
    }

    public int getLocationValue() {
        return this.location_;
    }

    public int getRepeat() {
        return this.repeat_;
    }

    public int getToggle() {
        return this.toggle_;
    }

    public int getVirtualKey() {
        return this.virtualKey_;
    }

    public static KeyboardMessageBuilder newBuilder(InputProto$KeyboardMessage prototype) {
        return (KeyboardMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$KeyboardMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$KeyboardMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$KeyboardMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$KeyboardMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$KeyboardMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$KeyboardMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$KeyboardMessage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$KeyboardMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$KeyboardMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$KeyboardMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
