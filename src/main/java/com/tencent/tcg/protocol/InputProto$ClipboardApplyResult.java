package com.tencent.tcg.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import inputproto.ClipboardApplyResultBuilder;
import inputproto.ClipboardApplyStatus;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ClipboardApplyResult extends GeneratedMessageLite<InputProto$ClipboardApplyResult, ClipboardApplyResultBuilder> implements MessageLiteOrBuilder {
    private static final InputProto$ClipboardApplyResult DEFAULT_INSTANCE;
    public static final int GENERATION_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 3;
    private static volatile Parser<InputProto$ClipboardApplyResult> PARSER;
    public static final int STATUS_FIELD_NUMBER = 2;
    private long generation_;
    private int status_;
    private String message_ = "";

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$ClipboardApplyResult();
            case NEW_BUILDER:
                return new ClipboardApplyResultBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    Object[] fieldNames = {"generation_", "status_", "message_"};
                    // Encoded field layout: 1 = int64 generation, 2 = enum status, 3 = UTF-8 checked string message.
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0003\u0002\f\u0003\u0208", fieldNames);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    Parser<InputProto$ClipboardApplyResult> parser = PARSER;
                    if (parser == null) {
                        Parser<InputProto$ClipboardApplyResult> created;
                        synchronized (InputProto$ClipboardApplyResult.class) {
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
        InputProto$ClipboardApplyResult defaultInstance = new InputProto$ClipboardApplyResult();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardApplyResult.class, defaultInstance);
    }

    private InputProto$ClipboardApplyResult() {
    }

    public long getGeneration() {
        return this.generation_;
    }

    private void setGeneration(long generation) {
        this.generation_ = generation;
    }

    private void clearGeneration() {
        this.generation_ = 0L;
    }

    public int getStatusValue() {
        return this.status_;
    }

    public ClipboardApplyStatus getStatus() {
        ClipboardApplyStatus status = ClipboardApplyStatus.forNumber(this.status_);
        return status == null ? ClipboardApplyStatus.UNRECOGNIZED : status;
    }

    private void setStatusValue(int value) {
        this.status_ = value;
    }

    private void setStatus(ClipboardApplyStatus status) {
        this.status_ = status.getNumber();
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    public String getMessage() {
        return this.message_;
    }

    public ByteString getMessageBytes() {
        return ByteString.copyFromUtf8(this.message_);
    }

    private void setMessage(String value) {
        value.getClass();
        this.message_ = value;
    }

    private void clearMessage() {
        this.message_ = getDefaultInstance().getMessage();
    }

    private void setMessageBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.message_ = bytes.toStringUtf8();
    }

    public static InputProto$ClipboardApplyResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ClipboardApplyResultBuilder newBuilder() {
        return (ClipboardApplyResultBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ClipboardApplyResultBuilder newBuilder(InputProto$ClipboardApplyResult prototype) {
        return (ClipboardApplyResultBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$ClipboardApplyResult parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static InputProto$ClipboardApplyResult parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$ClipboardApplyResult parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static InputProto$ClipboardApplyResult parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static InputProto$ClipboardApplyResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$ClipboardApplyResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$ClipboardApplyResult parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$ClipboardApplyResult parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$ClipboardApplyResult parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$ClipboardApplyResult parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$ClipboardApplyResult parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$ClipboardApplyResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<InputProto$ClipboardApplyResult> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
