package com.tencent.tcg.protocol;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import inputproto.ClipboardBlobReadResponseBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ClipboardBlobReadResponse extends com.google.protobuf.GeneratedMessageLite<InputProto$ClipboardBlobReadResponse, ClipboardBlobReadResponseBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int REQUEST_ID_FIELD_NUMBER = 1;
    public static final int GENERATION_FIELD_NUMBER = 2;
    public static final int BLOB_ID_FIELD_NUMBER = 3;
    public static final int OFFSET_FIELD_NUMBER = 4;
    public static final int DATA_FIELD_NUMBER = 5;
    public static final int EOF_FIELD_NUMBER = 6;
    private static final InputProto$ClipboardBlobReadResponse DEFAULT_INSTANCE;
    private static volatile Parser<InputProto$ClipboardBlobReadResponse> PARSER;
    private long requestId_;
    private long generation_;
    private com.google.protobuf.ByteString blobId_;
    private long offset_;
    private com.google.protobuf.ByteString data_;
    private boolean eof_;

    private InputProto$ClipboardBlobReadResponse() {
        this.blobId_ = com.google.protobuf.ByteString.EMPTY;
        this.data_ = com.google.protobuf.ByteString.EMPTY;
    }

    public static InputProto$ClipboardBlobReadResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ClipboardBlobReadResponseBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<InputProto$ClipboardBlobReadResponse> parser() {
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

    private void clearData() {
        this.data_ = getDefaultInstance().getData();
    }

    private void clearEof() {
        this.eof_ = false;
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

    private void setData(com.google.protobuf.ByteString value) {
        value.getClass();
        this.data_ = value;
    }

    private void setEof(boolean value) {
        this.eof_ = value;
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

    public com.google.protobuf.ByteString getData() {
        return data_;
    }

    public boolean getEof() {
        return eof_;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$ClipboardBlobReadResponse();
            case NEW_BUILDER:
                return new ClipboardBlobReadResponseBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"requestId_", "generation_", "blobId_", "offset_", "data_", "eof_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0003\u0002\u0003\u0003\n\u0004\u0003\u0005\n\u0006\u0007", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InputProto$ClipboardBlobReadResponse> parser = PARSER;
                if (null == parser) {
                    synchronized(InputProto$ClipboardBlobReadResponse.class) {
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

    public static ClipboardBlobReadResponseBuilder newBuilder(InputProto$ClipboardBlobReadResponse prototype) {
        return (ClipboardBlobReadResponseBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ClipboardBlobReadResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (InputProto$ClipboardBlobReadResponse)com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadResponse parseDelimitedFrom(InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardBlobReadResponse parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        DEFAULT_INSTANCE = new InputProto$ClipboardBlobReadResponse();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardBlobReadResponse.class, DEFAULT_INSTANCE);
    }
}
