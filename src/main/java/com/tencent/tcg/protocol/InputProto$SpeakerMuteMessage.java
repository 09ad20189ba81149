package com.tencent.tcg.protocol;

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

import input.SpeakerMuteMessageBuilder;

public final class InputProto$SpeakerMuteMessage extends GeneratedMessageLite<InputProto$SpeakerMuteMessage, SpeakerMuteMessageBuilder> implements MessageLiteOrBuilder {
    private static final InputProto$SpeakerMuteMessage DEFAULT_INSTANCE;
    public static final int MUTE_FIELD_NUMBER = 1;
    private static volatile Parser<InputProto$SpeakerMuteMessage> PARSER;
    private int mute_;

    static {
        InputProto$SpeakerMuteMessage instance = new InputProto$SpeakerMuteMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$SpeakerMuteMessage.class, instance);
    }

    private InputProto$SpeakerMuteMessage() {
    }

    private void clearMute() {
        this.mute_ = 0;
    }

    public static InputProto$SpeakerMuteMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SpeakerMuteMessageBuilder newBuilder() {
        return (SpeakerMuteMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$SpeakerMuteMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<InputProto$SpeakerMuteMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setMute(int mute) {
        this.mute_ = mute;
    }

    public static void assignMute(InputProto$SpeakerMuteMessage message, int mute) {
        message.setMute(mute);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b", new Object[]{"mute_"});
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$SpeakerMuteMessage();
            case NEW_BUILDER:
                return new SpeakerMuteMessageBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InputProto$SpeakerMuteMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$SpeakerMuteMessage.class) {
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

    public int getMute() {
        return this.mute_;
    }

    public static SpeakerMuteMessageBuilder newBuilder(InputProto$SpeakerMuteMessage message) {
        return (SpeakerMuteMessageBuilder) DEFAULT_INSTANCE.createBuilder(message);
    }

    public static InputProto$SpeakerMuteMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$SpeakerMuteMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
