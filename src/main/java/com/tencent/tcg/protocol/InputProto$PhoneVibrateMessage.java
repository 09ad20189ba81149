package com.tencent.tcg.protocol;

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

import inputproto.PhoneVibrateMessageBuilder;

public final class InputProto$PhoneVibrateMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int MILLISECONDS_FIELD_NUMBER = 2;
   private static volatile Parser PARSER;
   public static final int PATTERNDATA_FIELD_NUMBER = 6;
   public static final int PATTERNDATA_NUMBER_FIELD_NUMBER = 4;
   public static final int PATTERNDATA_SIZE_FIELD_NUMBER = 5;
   public static final int REPEAT_FIELD_NUMBER = 3;
   public static final int VERSION_FIELD_NUMBER = 1;
   private static final InputProto$PhoneVibrateMessage DEFAULT_INSTANCE = new InputProto$PhoneVibrateMessage();
   private int milliseconds_;
   private int patterndataNumber_;
   private int patterndataSize_;
   private int repeat_;
   private int version_;
   private ByteString patterndata_ = ByteString.EMPTY;

   static {
      GeneratedMessageLite.registerDefaultInstance(InputProto$PhoneVibrateMessage.class, DEFAULT_INSTANCE);
   }

   private InputProto$PhoneVibrateMessage() {
   }

   private void clearMilliseconds() {
      this.milliseconds_ = 0;
   }

   private void clearPatterndata() {
      this.patterndata_ = getDefaultInstance().getPatterndata();
   }

   private void clearPatterndataNumber() {
      this.patterndataNumber_ = 0;
   }

   private void clearPatterndataSize() {
      this.patterndataSize_ = 0;
   }

   private void clearRepeat() {
      this.repeat_ = 0;
   }

   private void clearVersion() {
      this.version_ = 0;
   }

   public static InputProto$PhoneVibrateMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static PhoneVibrateMessageBuilder newBuilder() {
      return (PhoneVibrateMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static InputProto$PhoneVibrateMessage parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setMilliseconds(int value) {
      this.milliseconds_ = value;
   }

   private void setPatterndata(ByteString value) {
      value.getClass();
      this.patterndata_ = value;
   }

   private void setPatterndataNumber(int value) {
      this.patterndataNumber_ = value;
   }

   private void setPatterndataSize(int value) {
      this.patterndataSize_ = value;
   }

   private void setRepeat(int value) {
      this.repeat_ = value;
   }

   private void setVersion(int value) {
      this.version_ = value;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new InputProto$PhoneVibrateMessage();
      case NEW_BUILDER:
         return new PhoneVibrateMessageBuilder(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         // Field names in schema order, paired with the encoded lite-runtime schema
         arg1 = new Object[]{"version_", "milliseconds_", "repeat_", "patterndataNumber_", "patterndataSize_", "patterndata_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u0006\0\0\u0001\u0006\u0006\0\0\0\u0001\u000b\u0002\u000b\u0003\u0004\u0004\u000b\u0005\u000b\u0006\n", (Object[])arg1);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(InputProto$PhoneVibrateMessage.class) {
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

   public int getMilliseconds() {
      return this.milliseconds_;
   }

   public ByteString getPatterndata() {
      return this.patterndata_;
   }

   public int getPatterndataNumber() {
      return this.patterndataNumber_;
   }

   public int getPatterndataSize() {
      return this.patterndataSize_;
   }

   public int getRepeat() {
      return this.repeat_;
   }

   public int getVersion() {
      return this.version_;
   }

   public static PhoneVibrateMessageBuilder newBuilder(InputProto$PhoneVibrateMessage prototype) {
      return (PhoneVibrateMessageBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static InputProto$PhoneVibrateMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(InputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(CodedInputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$PhoneVibrateMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }
}
