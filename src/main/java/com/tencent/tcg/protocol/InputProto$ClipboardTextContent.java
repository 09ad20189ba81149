package com.tencent.tcg.protocol;

import proto.input.CancelMessage;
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

public final class InputProto$ClipboardTextContent extends GeneratedMessageLite<InputProto$ClipboardTextContent, CancelMessage> implements MessageLiteOrBuilder {
    private static final InputProto$ClipboardTextContent DEFAULT_INSTANCE;
    public static final int HTML_UTF8_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    public static final int TEXT_UTF8_FIELD_NUMBER = 1;
    private int bitField0_;
    private String htmlUtf8_ = "";
    private String textUtf8_ = "";

    private InputProto$ClipboardTextContent() {
    }

    private void clearHtmlUtf8() {
        this.bitField0_ &= -3;
        this.htmlUtf8_ = getDefaultInstance().getHtmlUtf8();
    }

    private void clearTextUtf8() {
        this.bitField0_ &= -2;
        this.textUtf8_ = getDefaultInstance().getTextUtf8();
    }

    public static InputProto$ClipboardTextContent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CancelMessage newBuilder() {
        return (CancelMessage) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$ClipboardTextContent parseDelimitedFrom(InputStream input) throws IOException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardTextContent parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setHtmlUtf8(String value) {
        value.getClass();
        this.bitField0_ |= 2;
        this.htmlUtf8_ = value;
    }

    private void setHtmlUtf8Bytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.htmlUtf8_ = value.toStringUtf8();
        this.bitField0_ |= 2;
    }

    private void setTextUtf8(String value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.textUtf8_ = value;
    }

    private void setTextUtf8Bytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.textUtf8_ = value.toStringUtf8();
        this.bitField0_ |= 1;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$ClipboardTextContent();
            case NEW_BUILDER:
                return new CancelMessage(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "textUtf8_", "htmlUtf8_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001ለ\u0000\u0002ለ\u0001", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$ClipboardTextContent.class) {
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

    public String getHtmlUtf8() {
        return this.htmlUtf8_;
    }

    public ByteString getHtmlUtf8Bytes() {
        return ByteString.copyFromUtf8(this.htmlUtf8_);
    }

    public String getTextUtf8() {
        return this.textUtf8_;
    }

    public ByteString getTextUtf8Bytes() {
        return ByteString.copyFromUtf8(this.textUtf8_);
    }

    public boolean hasHtmlUtf8() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasTextUtf8() {
        return (this.bitField0_ & 1) != 0;
    }

    public static CancelMessage newBuilder(InputProto$ClipboardTextContent prototype) {
        return (CancelMessage) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ClipboardTextContent parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardTextContent parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardTextContent parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardTextContent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardTextContent parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardTextContent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardTextContent parseFrom(InputStream input) throws IOException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardTextContent parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardTextContent parseFrom(CodedInputStream input) throws IOException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardTextContent parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ClipboardTextContent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        InputProto$ClipboardTextContent defaultInstance = new InputProto$ClipboardTextContent();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardTextContent.class, defaultInstance);
    }
}
