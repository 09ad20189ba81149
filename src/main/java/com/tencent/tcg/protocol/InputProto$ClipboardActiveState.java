package com.tencent.tcg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import inputproto.ClipboardActiveStateBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ClipboardActiveState extends GeneratedMessageLite<InputProto$ClipboardActiveState, ClipboardActiveStateBuilder> implements MessageLiteOrBuilder {
    public static final int ACTIVE_FIELD_NUMBER = 1;
    private static final InputProto$ClipboardActiveState DEFAULT_INSTANCE;
    private static volatile Parser<InputProto$ClipboardActiveState> PARSER;
    private boolean active_;

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$ClipboardActiveState();
            case NEW_BUILDER:
                return new ClipboardActiveStateBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    Object[] fieldNames = {"active_"};
                    // Encoded field layout: field 1 is a bool.
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0007", fieldNames);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    Parser<InputProto$ClipboardActiveState> parser = PARSER;
                    if (parser == null) {
                        Parser<InputProto$ClipboardActiveState> created;
                        synchronized (InputProto$ClipboardActiveState.class) {
                            created = PARSER;
                            if (created == null) {
                                created = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = created;
                            }
                        }
                        return created;
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        InputProto$ClipboardActiveState defaultInstance = new InputProto$ClipboardActiveState();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardActiveState.class, defaultInstance);
    }

    private InputProto$ClipboardActiveState() {
    }

    public boolean getActive() {
        return this.active_;
    }

    private void setActive(boolean active) {
        this.active_ = active;
    }

    private void clearActive() {
        this.active_ = false;
    }

    public static InputProto$ClipboardActiveState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ClipboardActiveStateBuilder newBuilder() {
        return (ClipboardActiveStateBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ClipboardActiveStateBuilder newBuilder(InputProto$ClipboardActiveState prototype) {
        return (ClipboardActiveStateBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ClipboardActiveState parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static InputProto$ClipboardActiveState parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$ClipboardActiveState parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static InputProto$ClipboardActiveState parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static InputProto$ClipboardActiveState parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardActiveState parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardActiveState parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$ClipboardActiveState parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$ClipboardActiveState parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$ClipboardActiveState parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$ClipboardActiveState parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardActiveState parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<InputProto$ClipboardActiveState> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
