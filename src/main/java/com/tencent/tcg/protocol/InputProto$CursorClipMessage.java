package com.tencent.tcg.protocol;

import proto.input.StopMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$CursorClipMessage extends GeneratedMessageLite<InputProto$CursorClipMessage, StopMessage> implements MessageLiteOrBuilder {
    private static final InputProto$CursorClipMessage DEFAULT_INSTANCE;
    public static final int HEIGHT_FIELD_NUMBER = 6;
    public static final int LOCK_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    public static final int WIDTH_FIELD_NUMBER = 5;
    public static final int X_FIELD_NUMBER = 3;
    public static final int Y_FIELD_NUMBER = 4;
    private int height_;
    private int lock_;
    private int width_;
    private int x_;
    private int y_;

    private InputProto$CursorClipMessage() {
    }

    private void clearHeight() {
        this.height_ = 0;
    }

    private void clearLock() {
        this.lock_ = 0;
    }

    private void clearWidth() {
        this.width_ = 0;
    }

    private void clearX() {
        this.x_ = 0;
    }

    private void clearY() {
        this.y_ = 0;
    }

    public static InputProto$CursorClipMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static StopMessage newBuilder() {
        return (StopMessage) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$CursorClipMessage parseDelimitedFrom(InputStream input) throws IOException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$CursorClipMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setHeight(int value) {
        this.height_ = value;
    }

    private void setLock(int value) {
        this.lock_ = value;
    }

    private void setWidth(int value) {
        this.width_ = value;
    }

    private void setX(int value) {
        this.x_ = value;
    }

    private void setY(int value) {
        this.y_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$CursorClipMessage();
            case NEW_BUILDER:
                return new StopMessage(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"lock_", "x_", "y_", "width_", "height_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0006\u0005\u0000\u0000\u0000\u0001\u000b\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u000b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$CursorClipMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public int getHeight() {
        return this.height_;
    }

    public int getLock() {
        return this.lock_;
    }

    public int getWidth() {
        return this.width_;
    }

    public int getX() {
        return this.x_;
    }

    public int getY() {
        return this.y_;
    }

    public static StopMessage newBuilder(InputProto$CursorClipMessage prototype) {
        return (StopMessage) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$CursorClipMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$CursorClipMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$CursorClipMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$CursorClipMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$CursorClipMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$CursorClipMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$CursorClipMessage parseFrom(InputStream input) throws IOException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$CursorClipMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$CursorClipMessage parseFrom(CodedInputStream input) throws IOException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$CursorClipMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$CursorClipMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        InputProto$CursorClipMessage defaultInstance = new InputProto$CursorClipMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$CursorClipMessage.class, defaultInstance);
    }
}
