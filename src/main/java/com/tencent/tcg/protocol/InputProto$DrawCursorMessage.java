package com.tencent.tcg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import proto.DrawCursorMessageBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$DrawCursorMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int DRAW_CURSOR_FIELD_NUMBER = 1;
    private static final InputProto$DrawCursorMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int drawCursor_;

    private InputProto$DrawCursorMessage() {
    }

    private void clearDrawCursor() {
        this.drawCursor_ = 0;
    }

    public static InputProto$DrawCursorMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DrawCursorMessageBuilder newBuilder() {
        return (DrawCursorMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$DrawCursorMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$DrawCursorMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setDrawCursor(int i) {
        this.drawCursor_ = i;
    }

    // Gives the builder access to the private setter.
    public static void applyDrawCursor(InputProto$DrawCursorMessage msg, int value) {
        msg.setDrawCursor(value);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[1];
                objects[0] = "drawCursor_";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                V2Holder:
                {
                }
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$DrawCursorMessage.class) {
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
                return new DrawCursorMessageBuilder(DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new InputProto$DrawCursorMessage();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public int getDrawCursor() {
        return this.drawCursor_;
    }

    public static DrawCursorMessageBuilder newBuilder(InputProto$DrawCursorMessage prototype) {
        return (DrawCursorMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$DrawCursorMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$DrawCursorMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$DrawCursorMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$DrawCursorMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$DrawCursorMessage parseFrom(byte[] byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static InputProto$DrawCursorMessage parseFrom(byte[] byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$DrawCursorMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$DrawCursorMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$DrawCursorMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$DrawCursorMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        DEFAULT_INSTANCE = new InputProto$DrawCursorMessage();
        GeneratedMessageLite.registerDefaultInstance(InputProto$DrawCursorMessage.class, DEFAULT_INSTANCE);
    }
}
