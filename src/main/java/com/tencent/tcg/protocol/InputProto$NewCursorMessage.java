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

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import inputproto.NewCursorMessageBuilder;

public final class InputProto$NewCursorMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int HEIGHT_FIELD_NUMBER = 6;
   public static final int IMG_FIELD_NUMBER = 7;
   public static final int INDEX_FIELD_NUMBER = 2;
   public static final int ONLY_INDEX_FIELD_NUMBER = 1;
   private static volatile Parser PARSER;
   public static final int WIDTH_FIELD_NUMBER = 5;
   public static final int X_FIELD_NUMBER = 3;
   public static final int Y_FIELD_NUMBER = 4;
   private static final InputProto$NewCursorMessage DEFAULT_INSTANCE = new InputProto$NewCursorMessage();
   private int height_;
   private int index_;
   private boolean onlyIndex_;
   private int width_;
   private int x_;
   private int y_;
   private String img_ = "";

   static {
      GeneratedMessageLite.registerDefaultInstance(InputProto$NewCursorMessage.class, DEFAULT_INSTANCE);
   }

   private InputProto$NewCursorMessage() {
   }

   private void clearHeight() {
      this.height_ = 0;
   }

   private void clearImg() {
      this.img_ = getDefaultInstance().getImg();
   }

   private void clearIndex() {
      this.index_ = 0;
   }

   private void clearOnlyIndex() {
      this.onlyIndex_ = false;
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

   public static InputProto$NewCursorMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static NewCursorMessageBuilder newBuilder() {
      return (NewCursorMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static InputProto$NewCursorMessage parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$NewCursorMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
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

   private void setIndex(int value) {
      this.index_ = value;
   }

   private void setOnlyIndex(boolean value) {
      this.onlyIndex_ = value;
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

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new InputProto$NewCursorMessage();
      case NEW_BUILDER:
         return new NewCursorMessageBuilder(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         // Field names in schema order, paired with the encoded lite-runtime schema
         arg1 = new Object[]{"onlyIndex_", "index_", "x_", "y_", "width_", "height_", "img_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u0007\0\0\u0001\u0007\u0007\0\0\0\u0001\u0007\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u000b\u0007\u0208", (Object[])arg1);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(InputProto$NewCursorMessage.class) {
               parser = PARSER;
               if (parser == null) {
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

   public int getHeight() {
      return this.height_;
   }

   public String getImg() {
      return this.img_;
   }

   public ByteString getImgBytes() {
      return ByteString.copyFromUtf8(this.img_);
   }

   public int getIndex() {
      return this.index_;
   }

   public boolean getOnlyIndex() {
      return this.onlyIndex_;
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

   public static NewCursorMessageBuilder newBuilder(InputProto$NewCursorMessage prototype) {
      return (NewCursorMessageBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static InputProto$NewCursorMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$NewCursorMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$NewCursorMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$NewCursorMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$NewCursorMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$NewCursorMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$NewCursorMessage parseFrom(InputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$NewCursorMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$NewCursorMessage parseFrom(CodedInputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$NewCursorMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }
}
