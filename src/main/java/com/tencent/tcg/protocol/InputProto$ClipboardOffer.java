package com.tencent.tcg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import proto.ClipboardOfferBuilder;
import proto.input.ContentCase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ClipboardOffer extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int FILE_FIELD_NUMBER = 4;
    public static final int GENERATION_FIELD_NUMBER = 1;
    public static final int IMAGE_FIELD_NUMBER = 3;
    private static volatile Parser PARSER = null;
    public static final int TEXT_FIELD_NUMBER = 2;
    private static final InputProto$ClipboardOffer DEFAULT_INSTANCE = new InputProto$ClipboardOffer();
    private Object content_;
    // Field number of the content variant currently held, 0 when none is set.
    private int contentCase_ = 0;
    private long generation_;

    private InputProto$ClipboardOffer() {
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardOffer.class, DEFAULT_INSTANCE);
    }

    private void clearGeneration() {
        this.generation_ = 0;
    }

    private void setGeneration(long value) {
        this.generation_ = value;
    }

    public long getGeneration() {
        return this.generation_;
    }

    public boolean hasText() {
        return this.contentCase_ == 2;
    }

    private void clearText() {
        if (this.contentCase_ == 2) {
            this.contentCase_ = 0;
            this.content_ = null;
        }
    }

    private void setText(InputProto$ClipboardTextContent value) {
        value.getClass();
        this.content_ = value;
        this.contentCase_ = 2;
    }

    private void mergeText(InputProto$ClipboardTextContent value) {
        value.getClass();
        if (this.contentCase_ != 2 || this.content_ == InputProto$ClipboardTextContent.getDefaultInstance()) {
            this.content_ = value;
        } else {
            this.content_ = InputProto$ClipboardTextContent.newBuilder((InputProto$ClipboardTextContent) this.content_).mergeFrom(value).buildPartial();
        }
        this.contentCase_ = 2;
    }

    public InputProto$ClipboardTextContent getText() {
        if (this.contentCase_ == 2) {
            return (InputProto$ClipboardTextContent) this.content_;
        }
        return InputProto$ClipboardTextContent.getDefaultInstance();
    }

    public boolean hasImage() {
        return this.contentCase_ == 3;
    }

    private void clearImage() {
        if (this.contentCase_ == 3) {
            this.contentCase_ = 0;
            this.content_ = null;
        }
    }

    private void setImage(InputProto$ClipboardImageDescriptor value) {
        value.getClass();
        this.content_ = value;
        this.contentCase_ = 3;
    }

    private void mergeImage(InputProto$ClipboardImageDescriptor value) {
        value.getClass();
        if (this.contentCase_ != 3 || this.content_ == InputProto$ClipboardImageDescriptor.getDefaultInstance()) {
            this.content_ = value;
        } else {
            this.content_ = InputProto$ClipboardImageDescriptor.newBuilder((InputProto$ClipboardImageDescriptor) this.content_).mergeFrom(value).buildPartial();
        }
        this.contentCase_ = 3;
    }

    public InputProto$ClipboardImageDescriptor getImage() {
        if (this.contentCase_ == 3) {
            return (InputProto$ClipboardImageDescriptor) this.content_;
        }
        return InputProto$ClipboardImageDescriptor.getDefaultInstance();
    }

    public boolean hasFile() {
        return this.contentCase_ == 4;
    }

    private void clearFile() {
        if (this.contentCase_ == 4) {
            this.contentCase_ = 0;
            this.content_ = null;
        }
    }

    private void setFile(InputProto$ClipboardFileDescriptor value) {
        value.getClass();
        this.content_ = value;
        this.contentCase_ = 4;
    }

    private void mergeFile(InputProto$ClipboardFileDescriptor value) {
        value.getClass();
        if (this.contentCase_ != 4 || this.content_ == InputProto$ClipboardFileDescriptor.getDefaultInstance()) {
            this.content_ = value;
        } else {
            this.content_ = InputProto$ClipboardFileDescriptor.newBuilder((InputProto$ClipboardFileDescriptor) this.content_).mergeFrom(value).buildPartial();
        }
        this.contentCase_ = 4;
    }

    public InputProto$ClipboardFileDescriptor getFile() {
        if (this.contentCase_ == 4) {
            return (InputProto$ClipboardFileDescriptor) this.content_;
        }
        return InputProto$ClipboardFileDescriptor.getDefaultInstance();
    }

    public static InputProto$ClipboardOffer parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardOffer parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardOffer parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardOffer parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardOffer parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardOffer parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardOffer parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardOffer parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardOffer parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardOffer parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardOffer parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardOffer parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ClipboardOfferBuilder newBuilder() {
        return (ClipboardOfferBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ClipboardOfferBuilder newBuilder(InputProto$ClipboardOffer prototype) {
        return (ClipboardOfferBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ClipboardOffer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public ContentCase getContentCase() {
        switch (this.contentCase_) {
            case 0:
                return ContentCase.CONTENT_NOT_SET;
            case 2:
                return ContentCase.TEXT;
            case 3:
                return ContentCase.IMAGE;
            case 4:
                return ContentCase.FILE;
            default:
                return null;
        }
    }

    private void clearContent() {
        this.contentCase_ = 0;
        this.content_ = null;
    }

    // Answers the protobuf runtime's per-type requests (instances, builder, schema, parser).
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$ClipboardOffer();
            case NEW_BUILDER:
                return new ClipboardOfferBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0003\u0002<\u0000\u0003<\u0000\u0004<\u0000", new Object[]{"content_", "contentCase_", "generation_", InputProto$ClipboardTextContent.class, InputProto$ClipboardImageDescriptor.class, InputProto$ClipboardFileDescriptor.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$ClipboardOffer.class) {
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
}
