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
import proto.input.ClientType;
import inputproto.NegotiateMessageBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$NegotiateMessage extends GeneratedMessageLite<InputProto$NegotiateMessage, NegotiateMessageBuilder> implements MessageLiteOrBuilder {
    public static final int COMMENT_FIELD_NUMBER = 2;
    private static final InputProto$NegotiateMessage DEFAULT_INSTANCE;
    public static final int CONTENT_FIELD_NUMBER = 4;
    private static volatile Parser<InputProto$NegotiateMessage> PARSER = null;
    public static final int SERVER_OS_TYPE_FIELD_NUMBER = 6;
    public static final int START_PB_VERSION_FIELD_NUMBER = 5;
    public static final int TYPE_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int bitField0_;
    private int serverOsType_;
    private int startPbVersion_;
    private int type_;
    private int version_;
    private String comment_ = "";
    private String content_ = "";

    static {
        InputProto$NegotiateMessage defaultInstance = new InputProto$NegotiateMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$NegotiateMessage.class, defaultInstance);
    }

    private InputProto$NegotiateMessage() {
    }

    private void clearComment() {
        this.comment_ = getDefaultInstance().getComment();
    }

    private void clearContent() {
        this.content_ = getDefaultInstance().getContent();
    }

    private void clearServerOsType() {
        this.bitField0_ &= -2;
        this.serverOsType_ = 0;
    }

    private void clearStartPbVersion() {
        this.startPbVersion_ = 0;
    }

    private void clearType() {
        this.type_ = 0;
    }

    private void clearVersion() {
        this.version_ = 0;
    }

    public static void applyType(InputProto$NegotiateMessage message, ClientType value) {
        message.setType(value);
    }

    public static void applyDefaultVersion(InputProto$NegotiateMessage message) {
        message.setVersion(1);
    }

    public static InputProto$NegotiateMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NegotiateMessageBuilder newBuilder() {
        return (NegotiateMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$NegotiateMessage parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$NegotiateMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<InputProto$NegotiateMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setComment(String value) {
        value.getClass();
        this.comment_ = value;
    }

    private void setCommentBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.comment_ = value.toStringUtf8();
    }

    private void setContent(String value) {
        value.getClass();
        this.content_ = value;
    }

    private void setContentBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.content_ = value.toStringUtf8();
    }

    private void setServerOsType(int value) {
        this.bitField0_ |= 1;
        this.serverOsType_ = value;
    }

    private void setStartPbVersion(int value) {
        this.startPbVersion_ = value;
    }

    private void setType(ClientType value) {
        this.type_ = value.getNumber();
    }

    private void setTypeValue(int value) {
        this.type_ = value;
    }

    private void setVersion(int value) {
        this.version_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$NegotiateMessage();
            case NEW_BUILDER:
                return new NegotiateMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "version_", "comment_", "type_", "content_", "startPbVersion_", "serverOsType_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u000b\u0002\u0208\u0003\f\u0004\u0208\u0005\u000b\u0006\u100b\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InputProto$NegotiateMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$NegotiateMessage.class) {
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

    public String getComment() {
        return this.comment_;
    }

    public ByteString getCommentBytes() {
        return ByteString.copyFromUtf8(this.comment_);
    }

    public String getContent() {
        return this.content_;
    }

    public ByteString getContentBytes() {
        return ByteString.copyFromUtf8(this.content_);
    }

    public int getServerOsType() {
        return this.serverOsType_;
    }

    public int getStartPbVersion() {
        return this.startPbVersion_;
    }

    public ClientType getType() {
        ClientType clientType;
        int i = this.type_;
        if (i == 0) {
            clientType = ClientType.UNKNOWN;
        } else if (i == 1) {
            clientType = ClientType.CLIENT;
        } else if (i == 2) {
            clientType = ClientType.CGS;
        } else {
            clientType = i != 3 ? null : ClientType.XDESK;
        }
        return clientType == null ? ClientType.UNRECOGNIZED : clientType;
    }

    public int getTypeValue() {
        return this.type_;
    }

    public int getVersion() {
        return this.version_;
    }

    public boolean hasServerOsType() {
        return (this.bitField0_ & 1) != 0;
    }

    public static NegotiateMessageBuilder newBuilder(InputProto$NegotiateMessage prototype) {
        return (NegotiateMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$NegotiateMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$NegotiateMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$NegotiateMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$NegotiateMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$NegotiateMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$NegotiateMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$NegotiateMessage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$NegotiateMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputProto$NegotiateMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$NegotiateMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
