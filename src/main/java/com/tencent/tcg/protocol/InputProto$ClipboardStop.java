package com.tencent.tcg.protocol;

import proto.input.ReadResponseMessage;
import com.google.protobuf.AbstractMessageLite;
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

public final class InputProto$ClipboardStop extends GeneratedMessageLite<InputProto$ClipboardStop, ReadResponseMessage> implements MessageLiteOrBuilder {
    private static final InputProto$ClipboardStop DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int REASON_FIELD_NUMBER = 1;
    private String reason_ = "";

    private InputProto$ClipboardStop() {
    }

    private void clearReason() {
        this.reason_ = getDefaultInstance().getReason();
    }

    public static InputProto$ClipboardStop getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ReadResponseMessage newBuilder() {
        return (ReadResponseMessage) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$ClipboardStop parseDelimitedFrom(InputStream input) throws IOException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardStop parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setReason(String value) {
        value.getClass();
        this.reason_ = value;
    }

    private void setReasonBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.reason_ = value.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$ClipboardStop();
            case NEW_BUILDER:
                return new ReadResponseMessage(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"reason_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$ClipboardStop.class) {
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

    public String getReason() {
        return this.reason_;
    }

    public ByteString getReasonBytes() {
        return ByteString.copyFromUtf8(this.reason_);
    }

    public static ReadResponseMessage newBuilder(InputProto$ClipboardStop prototype) {
        return (ReadResponseMessage) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ClipboardStop parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardStop parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardStop parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardStop parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardStop parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardStop parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardStop parseFrom(InputStream input) throws IOException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardStop parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardStop parseFrom(CodedInputStream input) throws IOException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardStop parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ClipboardStop) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        InputProto$ClipboardStop defaultInstance = new InputProto$ClipboardStop();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardStop.class, defaultInstance);
    }
}
