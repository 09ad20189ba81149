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
import inputproto.CgSdkMessageV2Builder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$CgSdkMessageV2 extends GeneratedMessageLite<InputProto$CgSdkMessageV2, CgSdkMessageV2Builder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 1;
    private static final InputProto$CgSdkMessageV2 DEFAULT_INSTANCE;
    private static volatile Parser<InputProto$CgSdkMessageV2> PARSER;
    private ByteString data_ = ByteString.EMPTY;

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$CgSdkMessageV2();
            case NEW_BUILDER:
                return new CgSdkMessageV2Builder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    Object[] fieldNames = {"data_"};
                    // Encoded field layout: field 1 is a bytes field.
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\n", fieldNames);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    Parser<InputProto$CgSdkMessageV2> parser = PARSER;
                    if (parser == null) {
                        Parser<InputProto$CgSdkMessageV2> created;
                        synchronized (InputProto$CgSdkMessageV2.class) {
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
        InputProto$CgSdkMessageV2 defaultInstance = new InputProto$CgSdkMessageV2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$CgSdkMessageV2.class, defaultInstance);
    }

    private InputProto$CgSdkMessageV2() {
    }

    public ByteString getData() {
        return this.data_;
    }

    private void setData(ByteString value) {
        value.getClass();
        this.data_ = value;
    }

    private void clearData() {
        this.data_ = getDefaultInstance().getData();
    }

    public static InputProto$CgSdkMessageV2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CgSdkMessageV2Builder newBuilder() {
        return (CgSdkMessageV2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static CgSdkMessageV2Builder newBuilder(InputProto$CgSdkMessageV2 prototype) {
        return (CgSdkMessageV2Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$CgSdkMessageV2 parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$CgSdkMessageV2 parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$CgSdkMessageV2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<InputProto$CgSdkMessageV2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
