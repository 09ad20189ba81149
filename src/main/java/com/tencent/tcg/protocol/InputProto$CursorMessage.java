package com.tencent.tcg.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import inputproto.CursorMessageBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$CursorMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CLIP_CENTER_FIELD_NUMBER = 7;
    private static final InputProto$CursorMessage DEFAULT_INSTANCE;
    public static final int HEIGHT_FIELD_NUMBER = 6;
    public static final int IMG_FIELD_NUMBER = 2;
    public static final int LOCK_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    public static final int WIDTH_FIELD_NUMBER = 5;
    public static final int X_FIELD_NUMBER = 3;
    public static final int Y_FIELD_NUMBER = 4;
    private int clipCenter_;
    private int height_;
    private int lock_;
    private int width_;
    private int x_;
    private int y_;
    private String img_ = "";

    private InputProto$CursorMessage() {
    }

    // Lets the builder set the private lock field.
    public static void accessSetLock(InputProto$CursorMessage message, int value) {
        message.setLock(value);
    }

    private void clearClipCenter() {
        this.clipCenter_ = 0;
    }

    private void clearHeight() {
        this.height_ = 0;
    }

    private void clearImg() {
        this.img_ = getDefaultInstance().getImg();
    }

    private void clearLock() {
        this.lock_ = 0;
    }

    private void clearWidth() {
        this.width_ = 0;
    }

    private void clearX() {
        this.x_ = 0;
    }

    private void clearY() {
        this.y_ = 0;
    }

    public static InputProto$CursorMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CursorMessageBuilder newBuilder() {
        return (CursorMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$CursorMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$CursorMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setClipCenter(int value) {
        this.clipCenter_ = value;
    }

    private void setHeight(int value) {
        this.height_ = value;
    }

    private void setImg(String value) {
        value.getClass();
        this.img_ = value;
    }

    private void setImgBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.img_ = value.toStringUtf8();
    }

    private void setLock(int value) {
        this.lock_ = value;
    }

    private void setWidth(int value) {
        this.width_ = value;
    }

    private void setX(int value) {
        this.x_ = value;
    }

    private void setY(int value) {
        this.y_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$CursorMessage();
            case NEW_BUILDER:
                return new CursorMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u000b\u0002\u0208\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u000b\u0007\u000b", new Object[]{"lock_", "img_", "x_", "y_", "width_", "height_", "clipCenter_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$CursorMessage.class) {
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

    public int getClipCenter() {
        return this.clipCenter_;
    }

    public int getHeight() {
        return this.height_;
    }

    public String getImg() {
        return this.img_;
    }

    public ByteString getImgBytes() {
        return ByteString.copyFromUtf8(this.img_);
    }

    public int getLock() {
        return this.lock_;
    }

    public int getWidth() {
        return this.width_;
    }

    public int getX() {
        return this.x_;
    }

    public int getY() {
        return this.y_;
    }

    static {
        InputProto$CursorMessage instance = new InputProto$CursorMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$CursorMessage.class, instance);
    }

    public static InputProto$CursorMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$CursorMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$CursorMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CursorMessageBuilder newBuilder(InputProto$CursorMessage prototype) {
        return (CursorMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static InputProto$CursorMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$CursorMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$CursorMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$CursorMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$CursorMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$CursorMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$CursorMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
