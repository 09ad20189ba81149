package com.tencent.tcg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import input.EnvelopeBuilder;
import proto.input.PayloadCase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputProto$ClipboardEnvelope extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int ACTIVE_STATE_FIELD_NUMBER = 10;
   public static final int APPLY_RESULT_FIELD_NUMBER = 12;
   public static final int CANCEL_FIELD_NUMBER = 15;
   public static final int ERROR_FIELD_NUMBER = 17;
   public static final int MESSAGE_ID_FIELD_NUMBER = 2;
   public static final int OFFER_FIELD_NUMBER = 11;
   private static volatile Parser PARSER;
   public static final int PROTOCOL_VERSION_FIELD_NUMBER = 1;
   public static final int READ_REQUEST_FIELD_NUMBER = 13;
   public static final int READ_RESPONSE_FIELD_NUMBER = 14;
   public static final int STOP_FIELD_NUMBER = 16;
   private static final InputProto$ClipboardEnvelope DEFAULT_INSTANCE;
   private long messageId_;
   private Object payload_;
   private int payloadCase_ = 0;
   private int protocolVersion_;

   static {
      InputProto$ClipboardEnvelope defaultInstance = new InputProto$ClipboardEnvelope();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(InputProto$ClipboardEnvelope.class, defaultInstance);
   }

   private InputProto$ClipboardEnvelope() {
   }

   private void clearActiveState() {
      if (this.payloadCase_ == 10) {
         this.payloadCase_ = 0;
         this.payload_ = null;
      }
   }

   private void clearApplyResult() {
      if (this.payloadCase_ == 12) {
         this.payloadCase_ = 0;
         this.payload_ = null;
      }
   }

   private void clearCancel() {
      if (this.payloadCase_ == 15) {
         this.payloadCase_ = 0;
         this.payload_ = null;
      }
   }

   private void clearError() {
      if (this.payloadCase_ == 17) {
         this.payloadCase_ = 0;
         this.payload_ = null;
      }
   }

   private void clearMessageId() {
      this.messageId_ = 0L;
   }

   private void clearOffer() {
      if (this.payloadCase_ == 11) {
         this.payloadCase_ = 0;
         this.payload_ = null;
      }
   }

   private void clearPayload() {
      this.payloadCase_ = 0;
      this.payload_ = null;
   }

   private void clearProtocolVersion() {
      this.protocolVersion_ = 0;
   }

   private void clearReadRequest() {
      if (this.payloadCase_ == 13) {
         this.payloadCase_ = 0;
         this.payload_ = null;
      }
   }

   private void clearReadResponse() {
      if (this.payloadCase_ == 14) {
         this.payloadCase_ = 0;
         this.payload_ = null;
      }
   }

   private void clearStop() {
      if (this.payloadCase_ == 16) {
         this.payloadCase_ = 0;
         this.payload_ = null;
      }
   }

   public static InputProto$ClipboardEnvelope getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeActiveState(InputProto$ClipboardActiveState value) {
      value.getClass();
      if (this.payloadCase_ == 10 && this.payload_ != InputProto$ClipboardActiveState.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = InputProto$ClipboardActiveState.newBuilder((InputProto$ClipboardActiveState)this.payload_);
         builder.mergeFrom(value);
         this.payload_ = builder.buildPartial();
      } else {
         this.payload_ = value;
      }

      this.payloadCase_ = 10;
   }

   private void mergeApplyResult(InputProto$ClipboardApplyResult value) {
      value.getClass();
      if (this.payloadCase_ == 12 && this.payload_ != InputProto$ClipboardApplyResult.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = InputProto$ClipboardApplyResult.newBuilder((InputProto$ClipboardApplyResult)this.payload_);
         builder.mergeFrom(value);
         this.payload_ = builder.buildPartial();
      } else {
         this.payload_ = value;
      }

      this.payloadCase_ = 12;
   }

   private void mergeCancel(InputProto$ClipboardCancel value) {
      value.getClass();
      if (this.payloadCase_ == 15 && this.payload_ != InputProto$ClipboardCancel.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = InputProto$ClipboardCancel.newBuilder((InputProto$ClipboardCancel)this.payload_);
         builder.mergeFrom(value);
         this.payload_ = builder.buildPartial();
      } else {
         this.payload_ = value;
      }

      this.payloadCase_ = 15;
   }

   private void mergeError(InputProto$ClipboardError value) {
      value.getClass();
      if (this.payloadCase_ == 17 && this.payload_ != InputProto$ClipboardError.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = InputProto$ClipboardError.newBuilder((InputProto$ClipboardError)this.payload_);
         builder.mergeFrom(value);
         this.payload_ = builder.buildPartial();
      } else {
         this.payload_ = value;
      }

      this.payloadCase_ = 17;
   }

   private void mergeOffer(InputProto$ClipboardOffer value) {
      value.getClass();
      if (this.payloadCase_ == 11 && this.payload_ != InputProto$ClipboardOffer.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = InputProto$ClipboardOffer.newBuilder((InputProto$ClipboardOffer)this.payload_);
         builder.mergeFrom(value);
         this.payload_ = builder.buildPartial();
      } else {
         this.payload_ = value;
      }

      this.payloadCase_ = 11;
   }

   private void mergeReadRequest(InputProto$ClipboardBlobReadRequest value) {
      value.getClass();
      if (this.payloadCase_ == 13 && this.payload_ != InputProto$ClipboardBlobReadRequest.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = InputProto$ClipboardBlobReadRequest.newBuilder((InputProto$ClipboardBlobReadRequest)this.payload_);
         builder.mergeFrom(value);
         this.payload_ = builder.buildPartial();
      } else {
         this.payload_ = value;
      }

      this.payloadCase_ = 13;
   }

   private void mergeReadResponse(InputProto$ClipboardBlobReadResponse value) {
      value.getClass();
      if (this.payloadCase_ == 14 && this.payload_ != InputProto$ClipboardBlobReadResponse.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = InputProto$ClipboardBlobReadResponse.newBuilder((InputProto$ClipboardBlobReadResponse)this.payload_);
         builder.mergeFrom(value);
         this.payload_ = builder.buildPartial();
      } else {
         this.payload_ = value;
      }

      this.payloadCase_ = 14;
   }

   private void mergeStop(InputProto$ClipboardStop value) {
      value.getClass();
      if (this.payloadCase_ == 16 && this.payload_ != InputProto$ClipboardStop.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = InputProto$ClipboardStop.newBuilder((InputProto$ClipboardStop)this.payload_);
         builder.mergeFrom(value);
         this.payload_ = builder.buildPartial();
      } else {
         this.payload_ = value;
      }

      this.payloadCase_ = 16;
   }

   public static EnvelopeBuilder newBuilder() {
      return (EnvelopeBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static InputProto$ClipboardEnvelope parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$ClipboardEnvelope parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setActiveState(InputProto$ClipboardActiveState value) {
      value.getClass();
      this.payload_ = value;
      this.payloadCase_ = 10;
   }

   private void setApplyResult(InputProto$ClipboardApplyResult value) {
      value.getClass();
      this.payload_ = value;
      this.payloadCase_ = 12;
   }

   private void setCancel(InputProto$ClipboardCancel value) {
      value.getClass();
      this.payload_ = value;
      this.payloadCase_ = 15;
   }

   private void setError(InputProto$ClipboardError value) {
      value.getClass();
      this.payload_ = value;
      this.payloadCase_ = 17;
   }

   private void setMessageId(long value) {
      this.messageId_ = value;
   }

   private void setOffer(InputProto$ClipboardOffer value) {
      value.getClass();
      this.payload_ = value;
      this.payloadCase_ = 11;
   }

   private void setProtocolVersion(int value) {
      this.protocolVersion_ = value;
   }

   private void setReadRequest(InputProto$ClipboardBlobReadRequest value) {
      value.getClass();
      this.payload_ = value;
      this.payloadCase_ = 13;
   }

   private void setReadResponse(InputProto$ClipboardBlobReadResponse value) {
      value.getClass();
      this.payload_ = value;
      this.payloadCase_ = 14;
   }

   private void setStop(InputProto$ClipboardStop value) {
      value.getClass();
      this.payload_ = value;
      this.payloadCase_ = 16;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new InputProto$ClipboardEnvelope();
      case NEW_BUILDER:
         return new EnvelopeBuilder(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         Object[] fieldInfo = new Object[]{"payload_", "payloadCase_", "protocolVersion_", "messageId_", InputProto$ClipboardActiveState.class, InputProto$ClipboardOffer.class, InputProto$ClipboardApplyResult.class, InputProto$ClipboardBlobReadRequest.class, InputProto$ClipboardBlobReadResponse.class, InputProto$ClipboardCancel.class, InputProto$ClipboardStop.class, InputProto$ClipboardError.class};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0001\u0000\u0001\u0011\n\u0000\u0000\u0000\u0001\u000b\u0002\u0003\n<\u0000\u000b<\u0000\f<\u0000\r<\u0000\u000e<\u0000\u000f<\u0000\u0010<\u0000\u0011<\u0000", fieldInfo);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Lazily create the shared parser, double-checked under the class lock
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(InputProto$ClipboardEnvelope.class) {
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

   public InputProto$ClipboardActiveState getActiveState() {
      return this.payloadCase_ == 10 ? (InputProto$ClipboardActiveState)this.payload_ : InputProto$ClipboardActiveState.getDefaultInstance();
   }

   public InputProto$ClipboardApplyResult getApplyResult() {
      return this.payloadCase_ == 12 ? (InputProto$ClipboardApplyResult)this.payload_ : InputProto$ClipboardApplyResult.getDefaultInstance();
   }

   public InputProto$ClipboardCancel getCancel() {
      return this.payloadCase_ == 15 ? (InputProto$ClipboardCancel)this.payload_ : InputProto$ClipboardCancel.getDefaultInstance();
   }

   public InputProto$ClipboardError getError() {
      return this.payloadCase_ == 17 ? (InputProto$ClipboardError)this.payload_ : InputProto$ClipboardError.getDefaultInstance();
   }

   public long getMessageId() {
      return this.messageId_;
   }

   public InputProto$ClipboardOffer getOffer() {
      return this.payloadCase_ == 11 ? (InputProto$ClipboardOffer)this.payload_ : InputProto$ClipboardOffer.getDefaultInstance();
   }

   public PayloadCase getPayloadCase() {
      switch(this.payloadCase_) {
      case 0:
         return PayloadCase.PAYLOAD_NOT_SET;
      case 10:
         return PayloadCase.ACTIVE_STATE;
      case 11:
         return PayloadCase.OFFER;
      case 12:
         return PayloadCase.APPLY_RESULT;
      case 13:
         return PayloadCase.READ_REQUEST;
      case 14:
         return PayloadCase.READ_RESPONSE;
      case 15:
         return PayloadCase.CANCEL;
      case 16:
         return PayloadCase.STOP;
      case 17:
         return PayloadCase.ERROR;
      default:
         return null;
      }
   }

   public int getProtocolVersion() {
      return this.protocolVersion_;
   }

   public InputProto$ClipboardBlobReadRequest getReadRequest() {
      return this.payloadCase_ == 13 ? (InputProto$ClipboardBlobReadRequest)this.payload_ : InputProto$ClipboardBlobReadRequest.getDefaultInstance();
   }

   public InputProto$ClipboardBlobReadResponse getReadResponse() {
      return this.payloadCase_ == 14 ? (InputProto$ClipboardBlobReadResponse)this.payload_ : InputProto$ClipboardBlobReadResponse.getDefaultInstance();
   }

   public InputProto$ClipboardStop getStop() {
      return this.payloadCase_ == 16 ? (InputProto$ClipboardStop)this.payload_ : InputProto$ClipboardStop.getDefaultInstance();
   }

   public boolean hasActiveState() {
      return this.payloadCase_ == 10;
   }

   public boolean hasApplyResult() {
      return this.payloadCase_ == 12;
   }

   public boolean hasCancel() {
      return this.payloadCase_ == 15;
   }

   public boolean hasError() {
      return this.payloadCase_ == 17;
   }

   public boolean hasOffer() {
      return this.payloadCase_ == 11;
   }

   public boolean hasReadRequest() {
      return this.payloadCase_ == 13;
   }

   public boolean hasReadResponse() {
      return this.payloadCase_ == 14;
   }

   public boolean hasStop() {
      return this.payloadCase_ == 16;
   }

   public static EnvelopeBuilder newBuilder(InputProto$ClipboardEnvelope prototype) {
      return (EnvelopeBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static InputProto$ClipboardEnvelope parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$ClipboardEnvelope parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$ClipboardEnvelope parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$ClipboardEnvelope parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$ClipboardEnvelope parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static InputProto$ClipboardEnvelope parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static InputProto$ClipboardEnvelope parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$ClipboardEnvelope parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static InputProto$ClipboardEnvelope parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static InputProto$ClipboardEnvelope parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }
}
