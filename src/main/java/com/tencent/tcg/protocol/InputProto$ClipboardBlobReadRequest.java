package com.tencent.tcg.protocol;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import inputproto.ClipboardBlobReadRequestBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ClipboardBlobReadRequest extends com.google.protobuf.GeneratedMessageLite<InputProto$ClipboardBlobReadRequest, ClipboardBlobReadRequestBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int REQUEST_ID_FIELD_NUMBER = 1;
    public static final int GENERATION_FIELD_NUMBER = 2;
    public static final int BLOB_ID_FIELD_NUMBER = 3;
    public static final int OFFSET_FIELD_NUMBER = 4;
    public static final int LENGTH_FIELD_NUMBER = 5;
    private static final InputProto$ClipboardBlobReadRequest DEFAULT_INSTANCE;
    private static volatile Parser<InputProto$ClipboardBlobReadRequest> PARSER;
    private long requestId_;
    private long generation_;
    private com.google.protobuf.ByteString blobId_;
    private long offset_;
    private int length_;

    private InputProto$ClipboardBlobReadRequest() {
        this.blobId_ = com.google.protobuf.ByteString.EMPTY;
    }

    public static InputProto$ClipboardBlobReadRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ClipboardBlobReadRequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<InputProto$ClipboardBlobReadRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void clearRequestId() {
        this.requestId_ = 0L;
    }

    private void clearGeneration() {
        this.generation_ = 0L;
    }

    private void clearBlobId() {
        this.blobId_ = getDefaultInstance().getBlobId();
    }

    private void clearOffset() {
        this.offset_ = 0L;
    }

    private void clearLength() {
        this.length_ = 0;
    }

    private void setRequestId(long value) {
        this.requestId_ = value;
    }

    private void setGeneration(long value) {
        this.generation_ = value;
    }

    private void setBlobId(com.google.protobuf.ByteString value) {
        value.getClass();
        this.blobId_ = value;
    }

    private void setOffset(long value) {
        this.offset_ = value;
    }

    private void setLength(int value) {
        this.length_ = value;
    }

    public long getRequestId() {
        return requestId_;
    }

    public long getGeneration() {
        return generation_;
    }

    public com.google.protobuf.ByteString getBlobId() {
        return blobId_;
    }

    public long getOffset() {
        return offset_;
    }

    public int getLength() {
        return length_;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$ClipboardBlobReadRequest();
            case NEW_BUILDER:
                return new ClipboardBlobReadRequestBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"requestId_", "generation_", "blobId_", "offset_", "length_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0003\u0002\u0003\u0003\n\u0004\u0003\u0005\u000b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InputProto$ClipboardBlobReadRequest> parser = PARSER;
                if (null == parser) {
                    synchronized(InputProto$ClipboardBlobReadRequest.class) {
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

    public static ClipboardBlobReadRequestBuilder newBuilder(InputProto$ClipboardBlobReadRequest prototype) {
        return (ClipboardBlobReadRequestBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ClipboardBlobReadRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ClipboardBlobReadRequest)com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadRequest parseDelimitedFrom(InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardBlobReadRequest parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        DEFAULT_INSTANCE = new InputProto$ClipboardBlobReadRequest();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardBlobReadRequest.class, DEFAULT_INSTANCE);
    }
}
