package com.tencent.tcg.protocol;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import inputproto.ClipboardCancelBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ClipboardCancel extends com.google.protobuf.GeneratedMessageLite<InputProto$ClipboardCancel, ClipboardCancelBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int GENERATION_FIELD_NUMBER = 1;
    public static final int BLOB_ID_FIELD_NUMBER = 2;
    public static final int REASON_FIELD_NUMBER = 3;
    private static final InputProto$ClipboardCancel DEFAULT_INSTANCE;
    private static volatile Parser<InputProto$ClipboardCancel> PARSER;
    private long generation_;
    private com.google.protobuf.ByteString blobId_;
    private String reason_;

    private InputProto$ClipboardCancel() {
        this.blobId_ = com.google.protobuf.ByteString.EMPTY;
        this.reason_ = "";
    }

    public static InputProto$ClipboardCancel getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ClipboardCancelBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$ClipboardCancel parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<InputProto$ClipboardCancel> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void clearGeneration() {
        this.generation_ = 0L;
    }

    private void clearBlobId() {
        this.blobId_ = getDefaultInstance().getBlobId();
    }

    private void clearReason() {
        this.reason_ = getDefaultInstance().getReason();
    }

    private void setGeneration(long value) {
        this.generation_ = value;
    }

    private void setBlobId(com.google.protobuf.ByteString value) {
        value.getClass();
        this.blobId_ = value;
    }

    private void setReason(String value) {
        value.getClass();
        this.reason_ = value;
    }

    private void setReasonBytes(com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.reason_ = value.toStringUtf8();
    }

    public long getGeneration() {
        return generation_;
    }

    public com.google.protobuf.ByteString getBlobId() {
        return blobId_;
    }

    public String getReason() {
        return reason_;
    }

    public com.google.protobuf.ByteString getReasonBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(reason_);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$ClipboardCancel();
            case NEW_BUILDER:
                return new ClipboardCancelBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"generation_", "blobId_", "reason_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0003\u0002\n\u0003\u0208", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InputProto$ClipboardCancel> parser = PARSER;
                if (null == parser) {
                    synchronized(InputProto$ClipboardCancel.class) {
                        parser = PARSER;
                        if (null == parser) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static ClipboardCancelBuilder newBuilder(InputProto$ClipboardCancel prototype) {
        return (ClipboardCancelBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ClipboardCancel parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ClipboardCancel)com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardCancel parseDelimitedFrom(InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardCancel parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardCancel parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardCancel parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardCancel parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardCancel parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardCancel parseFrom(InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardCancel parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardCancel parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardCancel parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        DEFAULT_INSTANCE = new InputProto$ClipboardCancel();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardCancel.class, DEFAULT_INSTANCE);
    }
}
