package com.tencent.tcg.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import proto.ClipboardFileDescriptorBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ClipboardFileDescriptor extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BLOB_ID_FIELD_NUMBER = 1;
    public static final int FILE_NAME_FIELD_NUMBER = 2;
    public static final int MODIFIED_TIME_MS_FIELD_NUMBER = 4;
    private static volatile Parser PARSER = null;
    public static final int SIZE_FIELD_NUMBER = 3;
    private static final InputProto$ClipboardFileDescriptor DEFAULT_INSTANCE = new InputProto$ClipboardFileDescriptor();
    private ByteString blobId_ = ByteString.EMPTY;
    private String fileName_ = "";
    private long modifiedTimeMs_;
    private long size_;

    private InputProto$ClipboardFileDescriptor() {
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardFileDescriptor.class, DEFAULT_INSTANCE);
    }

    private void clearBlobId() {
        this.blobId_ = getDefaultInstance().getBlobId();
    }

    private void setBlobId(ByteString value) {
        value.getClass();
        this.blobId_ = value;
    }

    public ByteString getBlobId() {
        return this.blobId_;
    }

    private void clearFileName() {
        this.fileName_ = getDefaultInstance().getFileName();
    }

    private void setFileName(String string) {
        string.getClass();
        this.fileName_ = string;
    }

    public String getFileName() {
        return this.fileName_;
    }

    public ByteString getFileNameBytes() {
        return ByteString.copyFromUtf8(this.fileName_);
    }

    private void setFileNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.fileName_ = value.toStringUtf8();
    }

    private void clearSize() {
        this.size_ = 0;
    }

    private void setSize(long value) {
        this.size_ = value;
    }

    public long getSize() {
        return this.size_;
    }

    private void clearModifiedTimeMs() {
        this.modifiedTimeMs_ = 0;
    }

    private void setModifiedTimeMs(long value) {
        this.modifiedTimeMs_ = value;
    }

    public long getModifiedTimeMs() {
        return this.modifiedTimeMs_;
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardFileDescriptor parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardFileDescriptor parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardFileDescriptor parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ClipboardFileDescriptorBuilder newBuilder() {
        return (ClipboardFileDescriptorBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ClipboardFileDescriptorBuilder newBuilder(InputProto$ClipboardFileDescriptor prototype) {
        return (ClipboardFileDescriptorBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ClipboardFileDescriptor getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    // Answers the protobuf runtime's per-type requests (instances, builder, schema, parser).
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$ClipboardFileDescriptor();
            case NEW_BUILDER:
                return new ClipboardFileDescriptorBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n\u0002Ȉ\u0003\u0003\u0004\u0002", new Object[]{"blobId_", "fileName_", "size_", "modifiedTimeMs_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$ClipboardFileDescriptor.class) {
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
