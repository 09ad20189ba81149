package com.tencent.tcg.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import proto.input.PointerType;
import proto.input.ProtoMessageMarker;
import proto.input.TouchAction;
import input.TouchMessageBuilder;

public final class InputProto$TouchMessage extends GeneratedMessageLite<InputProto$TouchMessage, TouchMessageBuilder> implements MessageLiteOrBuilder {
    public static final int ACTION_FIELD_NUMBER = 1;
    public static final int EVENTS_FIELD_NUMBER = 3;
    public static final int EVENT_COUNT_FIELD_NUMBER = 2;
    public static final int MODEL_FIELD_NUMBER = 4;
    private static final InputProto$TouchMessage DEFAULT_INSTANCE;
    private static volatile Parser<InputProto$TouchMessage> PARSER;
    private int action_;
    private int eventCount_;
    private Internal.ProtobufList<InputProto$TouchEvent> events_ = emptyProtobufList();
    private int model_;

    private InputProto$TouchMessage() {
    }

    private void addAllEvents(Iterable<? extends InputProto$TouchEvent> iterable) {
        ensureEventsIsMutable();
        AbstractMessageLite.addAll(iterable, this.events_);
    }

    private void addEvents(InputProto$TouchEvent event) {
        event.getClass();
        ensureEventsIsMutable();
        this.events_.add(event);
    }

    private void clearAction() {
        this.action_ = 0;
    }

    private void clearEventCount() {
        this.eventCount_ = 0;
    }

    private void clearEvents() {
        this.events_ = emptyProtobufList();
    }

    private void clearModel() {
        this.model_ = 0;
    }

    private void ensureEventsIsMutable() {
        Internal.ProtobufList<InputProto$TouchEvent> eventsList = this.events_;
        // copy the list before changing it unless it is already mutable
        if (!eventsList.isModifiable()) {
            this.events_ = GeneratedMessageLite.mutableCopy(eventsList);
        }
    }

    public static InputProto$TouchMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TouchMessageBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static InputProto$TouchMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$TouchMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<InputProto$TouchMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeEvents(int i) {
        ensureEventsIsMutable();
        this.events_.remove(i);
    }

    private void setAction(TouchAction touchAction) {
        this.action_ = touchAction.getNumber();
    }

    private void setActionValue(int i) {
        this.action_ = i;
    }

    private void setEventCount(int i) {
        this.eventCount_ = i;
    }

    private void setEvents(int i, InputProto$TouchEvent event) {
        event.getClass();
        ensureEventsIsMutable();
        this.events_.set(i, event);
    }

    private void setModel(PointerType pointerType) {
        this.model_ = pointerType.getNumber();
    }

    private void setModelValue(int i) {
        this.model_ = i;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InputProto$TouchMessage();
            case NEW_BUILDER:
                return new TouchMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\f\u0002\u000b\u0003\u001b\u0004\f", new Object[]{"action_", "eventCount_", "events_", InputProto$TouchEvent.class, "model_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InputProto$TouchMessage> parser = PARSER;
                Parser<InputProto$TouchMessage> result = parser;
                if (parser == null) {
                    synchronized (InputProto$TouchMessage.class) {
                        Parser<InputProto$TouchMessage> current = PARSER;
                        result = current;
                        if (current == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser newParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            result = newParser;
                            PARSER = newParser;
                        }
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public TouchAction getAction() {
        TouchAction mapped;
        switch (this.action_) {
            case 0:
                mapped = TouchAction.UNKNOWN;
                break;
            case 1:
                mapped = TouchAction.TOUCH_START;
                break;
            case 2:
                mapped = TouchAction.TOUCH_MOVE;
                break;
            case 3:
                mapped = TouchAction.TOUCH_END;
                break;
            default:
                mapped = null;
                break;
        }
        TouchAction touchAction = mapped;
        if (mapped == null) {
            touchAction = TouchAction.UNRECOGNIZED;
        }
        return touchAction;
    }

    public int getActionValue() {
        return this.action_;
    }

    public int getEventCount() {
        return this.eventCount_;
    }

    public InputProto$TouchEvent getEvents(int i) {
        return this.events_.get(i);
    }

    public int getEventsCount() {
        return this.events_.size();
    }

    public List<InputProto$TouchEvent> getEventsList() {
        return this.events_;
    }

    public ProtoMessageMarker getEventsOrBuilder(int i) {
        return (ProtoMessageMarker) this.events_.get(i);
    }

    public List<? extends ProtoMessageMarker> getEventsOrBuilderList() {
        return this.events_;
    }

    public PointerType getModel() {
        PointerType mapped;
        switch (this.model_) {
            case 0:
                mapped = PointerType.DEFAULT;
                break;
            case 1:
                mapped = PointerType.TOUCH;
                break;
            case 2:
                mapped = PointerType.MOUSE;
                break;
            default:
                mapped = null;
                break;
        }
        PointerType pointerType = mapped;
        if (mapped == null) {
            pointerType = PointerType.UNRECOGNIZED;
        }
        return pointerType;
    }

    public int getModelValue() {
        return this.model_;
    }

    public static TouchMessageBuilder newBuilder(InputProto$TouchMessage message) {
        return DEFAULT_INSTANCE.createBuilder(message);
    }

    public static InputProto$TouchMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$TouchMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InputProto$TouchMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void addEvents(int i, InputProto$TouchEvent event) {
        event.getClass();
        ensureEventsIsMutable();
        this.events_.add(i, event);
    }

    public static InputProto$TouchMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$TouchMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputProto$TouchMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputProto$TouchMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InputProto$TouchMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InputProto$TouchMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputProto$TouchMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        InputProto$TouchMessage defaultInstance = new InputProto$TouchMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InputProto$TouchMessage.class, defaultInstance);
    }
}
