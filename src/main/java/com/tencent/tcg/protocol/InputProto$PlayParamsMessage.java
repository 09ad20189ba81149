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

import inputproto.PlayParamsMessageBuilder;

public final class InputProto$PlayParamsMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int FPS_FIELD_NUMBER = 4;
   public static final int LEVEL_FIELD_NUMBER = 1;
   public static final int MAX_BITRATE_FIELD_NUMBER = 3;
   public static final int MIN_BITRATE_FIELD_NUMBER = 2;
   private static volatile Parser PARSER;
   private static final InputProto$PlayParamsMessage DEFAULT_INSTANCE = new InputProto$PlayParamsMessage();
   private int fps_;
   private int level_;
   private int maxBitrate_;
   private int minBitrate_;

   static {
      GeneratedMessageLite.registerDefaultInstance(InputProto$PlayParamsMessage.class, DEFAULT_INSTANCE);
   }

   private InputProto$PlayParamsMessage() {
   }

   private void clearFps() {
      this.fps_ = 0;
   }

   private void clearLevel() {
      this.level_ = 0;
   }

   private void clearMaxBitrate() {
      this.maxBitrate_ = 0;
   }

   private void clearMinBitrate() {
      this.minBitrate_ = 0;
   }

   public static InputProto$PlayParamsMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static PlayParamsMessageBuilder newBuilder() {
      return (PlayParamsMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static InputProto$PlayParamsMessage parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$PlayParamsMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setFps(int value) {
      this.fps_ = value;
   }

   private void setLevel(int value) {
      this.level_ = value;
   }

   private void setMaxBitrate(int value) {
      this.maxBitrate_ = value;
   }

   private void setMinBitrate(int value) {
      this.minBitrate_ = value;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new InputProto$PlayParamsMessage();
      case NEW_BUILDER:
         return new PlayParamsMessageBuilder(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         // Field names in schema order, paired with the encoded lite-runtime schema
         arg1 = new Object[]{"level_", "minBitrate_", "maxBitrate_", "fps_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b", (Object[])arg1);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(InputProto$PlayParamsMessage.class) {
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

   public int getFps() {
      return this.fps_;
   }

   public int getLevel() {
      return this.level_;
   }

   public int getMaxBitrate() {
      return this.maxBitrate_;
   }

   public int getMinBitrate() {
      return this.minBitrate_;
   }

   public static PlayParamsMessageBuilder newBuilder(InputProto$PlayParamsMessage prototype) {
      return (PlayParamsMessageBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static InputProto$PlayParamsMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$PlayParamsMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$PlayParamsMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$PlayParamsMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$PlayParamsMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$PlayParamsMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$PlayParamsMessage parseFrom(InputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$PlayParamsMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$PlayParamsMessage parseFrom(CodedInputStream input) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$PlayParamsMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }
}
