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
import proto.input.ErrorBuilder;
import proto.input.ErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ClipboardError extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int CODE_FIELD_NUMBER = 1;
   public static final int MESSAGE_FIELD_NUMBER = 3;
   private static volatile Parser PARSER;
   public static final int RELATED_MESSAGE_ID_FIELD_NUMBER = 2;
   private static final InputProto$ClipboardError DEFAULT_INSTANCE;
   private int code_;
   private String message_;
   private long relatedMessageId_;

   static {
      InputProto$ClipboardError defaultInstance = new InputProto$ClipboardError();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardError.class, defaultInstance);
   }

   private InputProto$ClipboardError() {
      this.message_ = "";
   }

   private void clearCode() {
      this.code_ = 0;
   }

   private void clearMessage() {
      this.message_ = getDefaultInstance().getMessage();
   }

   private void clearRelatedMessageId() {
      this.relatedMessageId_ = 0L;
   }

   public static InputProto$ClipboardError getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static ErrorBuilder newBuilder() {
      return (ErrorBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static InputProto$ClipboardError parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$ClipboardError parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setCode(ErrorCode value) {
      this.code_ = value.getNumber();
   }

   private void setCodeValue(int value) {
      this.code_ = value;
   }

   private void setMessage(String value) {
      value.getClass();
      this.message_ = value;
   }

   private void setMessageBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.message_ = value.toStringUtf8();
   }

   private void setRelatedMessageId(long value) {
      this.relatedMessageId_ = value;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new InputProto$ClipboardError();
      case NEW_BUILDER:
         return new ErrorBuilder(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         Object[] fieldInfo = new Object[]{"code_", "relatedMessageId_", "message_"};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\u0003\u0003\u0208", fieldInfo);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Lazily create the shared parser, double-checked under the class lock
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(InputProto$ClipboardError.class) {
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

   public ErrorCode getCode() {
      ErrorCode code = ErrorCode.forNumber(this.code_);
      ErrorCode result = code;
      if (code == null) {
         result = ErrorCode.UNRECOGNIZED;
      }

      return result;
   }

   public int getCodeValue() {
      return this.code_;
   }

   public String getMessage() {
      return this.message_;
   }

   public ByteString getMessageBytes() {
      return ByteString.copyFromUtf8(this.message_);
   }

   public long getRelatedMessageId() {
      return this.relatedMessageId_;
   }

   public static ErrorBuilder newBuilder(InputProto$ClipboardError prototype) {
      return (ErrorBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static InputProto$ClipboardError parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$ClipboardError parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$ClipboardError parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$ClipboardError parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$ClipboardError parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$ClipboardError parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$ClipboardError parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$ClipboardError parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$ClipboardError parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$ClipboardError parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }
}
