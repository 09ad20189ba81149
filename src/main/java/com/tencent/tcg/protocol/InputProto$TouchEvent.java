package com.tencent.tcg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import input.TouchEventBuilder;
import proto.input.ProtoMessageMarker;

public final class InputProto$TouchEvent extends GeneratedMessageLite<InputProto$TouchEvent, TouchEventBuilder> implements ProtoMessageMarker {
    private static final InputProto$TouchEvent DEFAULT_INSTANCE;
    public static final int FORCE_FIELD_NUMBER = 4;
    private static volatile Parser<InputProto$TouchEvent> PARSER = null;
    public static final int POS_X_FIELD_NUMBER = 1;
    public static final int POS_Y_FIELD_NUMBER = 2;
    public static final int TOUCH_INDEX_FIELD_NUMBER = 3;
    public static final int TOUCH_TIMESTAMP_FIELD_NUMBER = 5;
    private int force_;
    private int posX_;
    private int posY_;
    private int touchIndex_;
    private long touchTimestamp_;

    static {
        InputProto$TouchEvent instance = new InputProto$TouchEvent();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$TouchEvent.class, instance);
    }

    private InputProto$TouchEvent() {
    }

    private void clearForce() {
        this.force_ = 0;
    }

    private void clearPosX() {
        this.posX_ = 0;
    }

    private void clearPosY() {
        this.posY_ = 0;
    }

    private void clearTouchIndex() {
        this.touchIndex_ = 0;
    }

    private void clearTouchTimestamp() {
        this.touchTimestamp_ = 0;
    }

    public static InputProto$TouchEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TouchEventBuilder newBuilder() {
        return (TouchEventBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$TouchEvent parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$TouchEvent parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<InputProto$TouchEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setForce(int force) {
        this.force_ = force;
    }

    private void setPosX(int posX) {
        this.posX_ = posX;
    }

    private void setPosY(int posY) {
        this.posY_ = posY;
    }

    private void setTouchIndex(int touchIndex) {
        this.touchIndex_ = touchIndex;
    }

    private void setTouchTimestamp(long touchTimestamp) {
        this.touchTimestamp_ = touchTimestamp;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u0003", new Object[]{"posX_", "posY_", "touchIndex_", "force_", "touchTimestamp_"});
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$TouchEvent();
            case NEW_BUILDER:
                return new TouchEventBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InputProto$TouchEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$TouchEvent.class) {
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

    public int getForce() {
        return this.force_;
    }

    public int getPosX() {
        return this.posX_;
    }

    public int getPosY() {
        return this.posY_;
    }

    public int getTouchIndex() {
        return this.touchIndex_;
    }

    public long getTouchTimestamp() {
        return this.touchTimestamp_;
    }

    public static TouchEventBuilder newBuilder(InputProto$TouchEvent event) {
        return (TouchEventBuilder) DEFAULT_INSTANCE.createBuilder(event);
    }

    public static InputProto$TouchEvent parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$TouchEvent parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$TouchEvent parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$TouchEvent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$TouchEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$TouchEvent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$TouchEvent parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$TouchEvent parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$TouchEvent parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$TouchEvent parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
