package com.tencent.tcg.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import inputproto.InputMessageBuilder;
import proto.input.MessageBodyCase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public  final class InputProto$InputMessage extends
        GeneratedMessageLite<InputProto$InputMessage, InputMessageBuilder> implements
        MessageLiteOrBuilder {
    private int messageBodyCase_ = 0;
    private Object messageBody_;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    public static final int KEYBOARD_MSG_FIELD_NUMBER = 2;
    public static final int MOUSE_MSG_FIELD_NUMBER = 3;
    public static final int TOUCH_MSG_FIELD_NUMBER = 4;
    public static final int JOYSTICK_MSG_FIELD_NUMBER = 5;
    public static final int IME_MSG_FIELD_NUMBER = 6;
    public static final int VOICE_INPUT_MSG_FIELD_NUMBER = 7;
    public static final int PLAY_PARAMS_MSG_FIELD_NUMBER = 8;
    public static final int JP_MSG_FIELD_NUMBER = 9;
    public static final int CG_SDK_MSG_FIELD_NUMBER = 10;
    public static final int DEVICE_MOTION_MSG_FIELD_NUMBER = 11;
    public static final int JOYSTICK_BUTTON_MSG_FIELD_NUMBER = 12;
    public static final int CURSOR_MSG_FIELD_NUMBER = 13;
    public static final int CURSOR_CLIP_MSG_FIELD_NUMBER = 14;
    public static final int RESOLUTION_MSG_FIELD_NUMBER = 15;
    public static final int FRAME_RATE_MSG_FIELD_NUMBER = 16;
    public static final int FIRST_RENDER_FRAME_MSG_FIELD_NUMBER = 17;
    public static final int SET_MOUSE_POS_MSG_FIELD_NUMBER = 18;
    public static final int CURSOR_VISIBILITY_CHANGED_MSG_FIELD_NUMBER = 19;
    public static final int NEW_CURSOR_MSG_FIELD_NUMBER = 20;
    public static final int NEGOTIATE_MSG_FIELD_NUMBER = 21;
    public static final int PHONE_VIBRATE_MSG_FIELD_NUMBER = 22;
    public static final int CG_SDK_MSG_V2_FIELD_NUMBER = 23;
    public static final int DRAW_CURSOR_MSG_FIELD_NUMBER = 24;
    public static final int SPEAKER_MUTE_MSG_FIELD_NUMBER = 25;

    private InputProto$InputMessage() {
    }

    public int getVersion() {
        return version_;
    }

    private void setVersion(int value) {

        version_ = value;
    }

    private void clearVersion() {

        version_ = 0;
    }

    public boolean hasKeyboardMsg() {
        return messageBodyCase_ == 2;
    }

    public InputProto$KeyboardMessage getKeyboardMsg() {
        if (messageBodyCase_ == 2) {
            return (InputProto$KeyboardMessage) messageBody_;
        }
        return InputProto$KeyboardMessage.getDefaultInstance();
    }

    private void setKeyboardMsg(InputProto$KeyboardMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 2;
    }

    private void mergeKeyboardMsg(InputProto$KeyboardMessage value) {
        value.getClass();
        if (messageBodyCase_ == 2 &&
                messageBody_ != InputProto$KeyboardMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$KeyboardMessage.newBuilder((InputProto$KeyboardMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 2;
    }

    private void clearKeyboardMsg() {
        if (messageBodyCase_ == 2) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasMouseMsg() {
        return messageBodyCase_ == 3;
    }

    public InputProto$MouseMessage getMouseMsg() {
        if (messageBodyCase_ == 3) {
            return (InputProto$MouseMessage) messageBody_;
        }
        return InputProto$MouseMessage.getDefaultInstance();
    }

    private void setMouseMsg(InputProto$MouseMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 3;
    }

    private void mergeMouseMsg(InputProto$MouseMessage value) {
        value.getClass();
        if (messageBodyCase_ == 3 &&
                messageBody_ != InputProto$MouseMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$MouseMessage.newBuilder((InputProto$MouseMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 3;
    }

    private void clearMouseMsg() {
        if (messageBodyCase_ == 3) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasTouchMsg() {
        return messageBodyCase_ == 4;
    }

    public InputProto$TouchMessage getTouchMsg() {
        if (messageBodyCase_ == 4) {
            return (InputProto$TouchMessage) messageBody_;
        }
        return InputProto$TouchMessage.getDefaultInstance();
    }

    private void setTouchMsg(InputProto$TouchMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 4;
    }

    private void mergeTouchMsg(InputProto$TouchMessage value) {
        value.getClass();
        if (messageBodyCase_ == 4 &&
                messageBody_ != InputProto$TouchMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$TouchMessage.newBuilder((InputProto$TouchMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 4;
    }

    private void clearTouchMsg() {
        if (messageBodyCase_ == 4) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasJoystickMsg() {
        return messageBodyCase_ == 5;
    }

    public InputProto$JoystickMessage getJoystickMsg() {
        if (messageBodyCase_ == 5) {
            return (InputProto$JoystickMessage) messageBody_;
        }
        return InputProto$JoystickMessage.getDefaultInstance();
    }

    private void setJoystickMsg(InputProto$JoystickMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 5;
    }

    private void mergeJoystickMsg(InputProto$JoystickMessage value) {
        value.getClass();
        if (messageBodyCase_ == 5 &&
                messageBody_ != InputProto$JoystickMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$JoystickMessage.newBuilder((InputProto$JoystickMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 5;
    }

    private void clearJoystickMsg() {
        if (messageBodyCase_ == 5) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasImeMsg() {
        return messageBodyCase_ == 6;
    }

    public InputProto$ImeMessage getImeMsg() {
        if (messageBodyCase_ == 6) {
            return (InputProto$ImeMessage) messageBody_;
        }
        return InputProto$ImeMessage.getDefaultInstance();
    }

    private void setImeMsg(InputProto$ImeMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 6;
    }

    private void mergeImeMsg(InputProto$ImeMessage value) {
        value.getClass();
        if (messageBodyCase_ == 6 &&
                messageBody_ != InputProto$ImeMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$ImeMessage.newBuilder((InputProto$ImeMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 6;
    }

    private void clearImeMsg() {
        if (messageBodyCase_ == 6) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasVoiceInputMsg() {
        return messageBodyCase_ == 7;
    }

    public InputProto$VoiceInputMessage getVoiceInputMsg() {
        if (messageBodyCase_ == 7) {
            return (InputProto$VoiceInputMessage) messageBody_;
        }
        return InputProto$VoiceInputMessage.getDefaultInstance();
    }

    private void setVoiceInputMsg(InputProto$VoiceInputMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 7;
    }

    private void mergeVoiceInputMsg(InputProto$VoiceInputMessage value) {
        value.getClass();
        if (messageBodyCase_ == 7 &&
                messageBody_ != InputProto$VoiceInputMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$VoiceInputMessage.newBuilder((InputProto$VoiceInputMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 7;
    }

    private void clearVoiceInputMsg() {
        if (messageBodyCase_ == 7) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasPlayParamsMsg() {
        return messageBodyCase_ == 8;
    }

    public InputProto$PlayParamsMessage getPlayParamsMsg() {
        if (messageBodyCase_ == 8) {
            return (InputProto$PlayParamsMessage) messageBody_;
        }
        return InputProto$PlayParamsMessage.getDefaultInstance();
    }

    private void setPlayParamsMsg(InputProto$PlayParamsMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 8;
    }

    private void mergePlayParamsMsg(InputProto$PlayParamsMessage value) {
        value.getClass();
        if (messageBodyCase_ == 8 &&
                messageBody_ != InputProto$PlayParamsMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$PlayParamsMessage.newBuilder((InputProto$PlayParamsMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 8;
    }

    private void clearPlayParamsMsg() {
        if (messageBodyCase_ == 8) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasJpMsg() {
        return messageBodyCase_ == 9;
    }

    public InputProto$JpMessage getJpMsg() {
        if (messageBodyCase_ == 9) {
            return (InputProto$JpMessage) messageBody_;
        }
        return InputProto$JpMessage.getDefaultInstance();
    }

    private void setJpMsg(InputProto$JpMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 9;
    }

    private void mergeJpMsg(InputProto$JpMessage value) {
        value.getClass();
        if (messageBodyCase_ == 9 &&
                messageBody_ != InputProto$JpMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$JpMessage.newBuilder((InputProto$JpMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 9;
    }

    private void clearJpMsg() {
        if (messageBodyCase_ == 9) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasCgSdkMsg() {
        return messageBodyCase_ == 10;
    }

    public InputProto$CgSdkMessage getCgSdkMsg() {
        if (messageBodyCase_ == 10) {
            return (InputProto$CgSdkMessage) messageBody_;
        }
        return InputProto$CgSdkMessage.getDefaultInstance();
    }

    private void setCgSdkMsg(InputProto$CgSdkMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 10;
    }

    private void mergeCgSdkMsg(InputProto$CgSdkMessage value) {
        value.getClass();
        if (messageBodyCase_ == 10 &&
                messageBody_ != InputProto$CgSdkMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$CgSdkMessage.newBuilder((InputProto$CgSdkMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 10;
    }

    private void clearCgSdkMsg() {
        if (messageBodyCase_ == 10) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasDeviceMotionMsg() {
        return messageBodyCase_ == 11;
    }

    public InputProto$DeviceMotionMessage getDeviceMotionMsg() {
        if (messageBodyCase_ == 11) {
            return (InputProto$DeviceMotionMessage) messageBody_;
        }
        return InputProto$DeviceMotionMessage.getDefaultInstance();
    }

    private void setDeviceMotionMsg(InputProto$DeviceMotionMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 11;
    }

    private void mergeDeviceMotionMsg(InputProto$DeviceMotionMessage value) {
        value.getClass();
        if (messageBodyCase_ == 11 &&
                messageBody_ != InputProto$DeviceMotionMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$DeviceMotionMessage.newBuilder((InputProto$DeviceMotionMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 11;
    }

    private void clearDeviceMotionMsg() {
        if (messageBodyCase_ == 11) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasJoystickButtonMsg() {
        return messageBodyCase_ == 12;
    }

    public InputProto$JoystickButtonMessage getJoystickButtonMsg() {
        if (messageBodyCase_ == 12) {
            return (InputProto$JoystickButtonMessage) messageBody_;
        }
        return InputProto$JoystickButtonMessage.getDefaultInstance();
    }

    private void setJoystickButtonMsg(InputProto$JoystickButtonMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 12;
    }

    private void mergeJoystickButtonMsg(InputProto$JoystickButtonMessage value) {
        value.getClass();
        if (messageBodyCase_ == 12 &&
                messageBody_ != InputProto$JoystickButtonMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$JoystickButtonMessage.newBuilder((InputProto$JoystickButtonMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 12;
    }

    private void clearJoystickButtonMsg() {
        if (messageBodyCase_ == 12) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasCursorMsg() {
        return messageBodyCase_ == 13;
    }

    public InputProto$CursorMessage getCursorMsg() {
        if (messageBodyCase_ == 13) {
            return (InputProto$CursorMessage) messageBody_;
        }
        return InputProto$CursorMessage.getDefaultInstance();
    }

    private void setCursorMsg(InputProto$CursorMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 13;
    }

    private void mergeCursorMsg(InputProto$CursorMessage value) {
        value.getClass();
        if (messageBodyCase_ == 13 &&
                messageBody_ != InputProto$CursorMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$CursorMessage.newBuilder((InputProto$CursorMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 13;
    }

    private void clearCursorMsg() {
        if (messageBodyCase_ == 13) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasCursorClipMsg() {
        return messageBodyCase_ == 14;
    }

    public InputProto$CursorClipMessage getCursorClipMsg() {
        if (messageBodyCase_ == 14) {
            return (InputProto$CursorClipMessage) messageBody_;
        }
        return InputProto$CursorClipMessage.getDefaultInstance();
    }

    private void setCursorClipMsg(InputProto$CursorClipMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 14;
    }

    private void mergeCursorClipMsg(InputProto$CursorClipMessage value) {
        value.getClass();
        if (messageBodyCase_ == 14 &&
                messageBody_ != InputProto$CursorClipMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$CursorClipMessage.newBuilder((InputProto$CursorClipMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 14;
    }

    private void clearCursorClipMsg() {
        if (messageBodyCase_ == 14) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasResolutionMsg() {
        return messageBodyCase_ == 15;
    }

    public InputProto$ResolutionMessage getResolutionMsg() {
        if (messageBodyCase_ == 15) {
            return (InputProto$ResolutionMessage) messageBody_;
        }
        return InputProto$ResolutionMessage.getDefaultInstance();
    }

    private void setResolutionMsg(InputProto$ResolutionMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 15;
    }

    private void mergeResolutionMsg(InputProto$ResolutionMessage value) {
        value.getClass();
        if (messageBodyCase_ == 15 &&
                messageBody_ != InputProto$ResolutionMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$ResolutionMessage.newBuilder((InputProto$ResolutionMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 15;
    }

    private void clearResolutionMsg() {
        if (messageBodyCase_ == 15) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasFrameRateMsg() {
        return messageBodyCase_ == 16;
    }

    public InputProto$FrameRateMessage getFrameRateMsg() {
        if (messageBodyCase_ == 16) {
            return (InputProto$FrameRateMessage) messageBody_;
        }
        return InputProto$FrameRateMessage.getDefaultInstance();
    }

    private void setFrameRateMsg(InputProto$FrameRateMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 16;
    }

    private void mergeFrameRateMsg(InputProto$FrameRateMessage value) {
        value.getClass();
        if (messageBodyCase_ == 16 &&
                messageBody_ != InputProto$FrameRateMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$FrameRateMessage.newBuilder((InputProto$FrameRateMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 16;
    }

    private void clearFrameRateMsg() {
        if (messageBodyCase_ == 16) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasFirstRenderFrameMsg() {
        return messageBodyCase_ == 17;
    }

    public InputProto$FirstRenderFrameMessage getFirstRenderFrameMsg() {
        if (messageBodyCase_ == 17) {
            return (InputProto$FirstRenderFrameMessage) messageBody_;
        }
        return InputProto$FirstRenderFrameMessage.getDefaultInstance();
    }

    private void setFirstRenderFrameMsg(InputProto$FirstRenderFrameMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 17;
    }

    private void mergeFirstRenderFrameMsg(InputProto$FirstRenderFrameMessage value) {
        value.getClass();
        if (messageBodyCase_ == 17 &&
                messageBody_ != InputProto$FirstRenderFrameMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$FirstRenderFrameMessage.newBuilder((InputProto$FirstRenderFrameMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 17;
    }

    private void clearFirstRenderFrameMsg() {
        if (messageBodyCase_ == 17) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasSetMousePosMsg() {
        return messageBodyCase_ == 18;
    }

    public InputProto$SetMousePosMessage getSetMousePosMsg() {
        if (messageBodyCase_ == 18) {
            return (InputProto$SetMousePosMessage) messageBody_;
        }
        return InputProto$SetMousePosMessage.getDefaultInstance();
    }

    private void setSetMousePosMsg(InputProto$SetMousePosMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 18;
    }

    private void mergeSetMousePosMsg(InputProto$SetMousePosMessage value) {
        value.getClass();
        if (messageBodyCase_ == 18 &&
                messageBody_ != InputProto$SetMousePosMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$SetMousePosMessage.newBuilder((InputProto$SetMousePosMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 18;
    }

    private void clearSetMousePosMsg() {
        if (messageBodyCase_ == 18) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasCursorVisibilityChangedMsg() {
        return messageBodyCase_ == 19;
    }

    public InputProto$CursorVisibilityChangedMessage getCursorVisibilityChangedMsg() {
        if (messageBodyCase_ == 19) {
            return (InputProto$CursorVisibilityChangedMessage) messageBody_;
        }
        return InputProto$CursorVisibilityChangedMessage.getDefaultInstance();
    }

    private void setCursorVisibilityChangedMsg(InputProto$CursorVisibilityChangedMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 19;
    }

    private void mergeCursorVisibilityChangedMsg(InputProto$CursorVisibilityChangedMessage value) {
        value.getClass();
        if (messageBodyCase_ == 19 &&
                messageBody_ != InputProto$CursorVisibilityChangedMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$CursorVisibilityChangedMessage.newBuilder((InputProto$CursorVisibilityChangedMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 19;
    }

    private void clearCursorVisibilityChangedMsg() {
        if (messageBodyCase_ == 19) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasNewCursorMsg() {
        return messageBodyCase_ == 20;
    }

    public InputProto$NewCursorMessage getNewCursorMsg() {
        if (messageBodyCase_ == 20) {
            return (InputProto$NewCursorMessage) messageBody_;
        }
        return InputProto$NewCursorMessage.getDefaultInstance();
    }

    private void setNewCursorMsg(InputProto$NewCursorMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 20;
    }

    private void mergeNewCursorMsg(InputProto$NewCursorMessage value) {
        value.getClass();
        if (messageBodyCase_ == 20 &&
                messageBody_ != InputProto$NewCursorMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$NewCursorMessage.newBuilder((InputProto$NewCursorMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 20;
    }

    private void clearNewCursorMsg() {
        if (messageBodyCase_ == 20) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasNegotiateMsg() {
        return messageBodyCase_ == 21;
    }

    public InputProto$NegotiateMessage getNegotiateMsg() {
        if (messageBodyCase_ == 21) {
            return (InputProto$NegotiateMessage) messageBody_;
        }
        return InputProto$NegotiateMessage.getDefaultInstance();
    }

    private void setNegotiateMsg(InputProto$NegotiateMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 21;
    }

    private void mergeNegotiateMsg(InputProto$NegotiateMessage value) {
        value.getClass();
        if (messageBodyCase_ == 21 &&
                messageBody_ != InputProto$NegotiateMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$NegotiateMessage.newBuilder((InputProto$NegotiateMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 21;
    }

    private void clearNegotiateMsg() {
        if (messageBodyCase_ == 21) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasPhoneVibrateMsg() {
        return messageBodyCase_ == 22;
    }

    public InputProto$PhoneVibrateMessage getPhoneVibrateMsg() {
        if (messageBodyCase_ == 22) {
            return (InputProto$PhoneVibrateMessage) messageBody_;
        }
        return InputProto$PhoneVibrateMessage.getDefaultInstance();
    }

    private void setPhoneVibrateMsg(InputProto$PhoneVibrateMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 22;
    }

    private void mergePhoneVibrateMsg(InputProto$PhoneVibrateMessage value) {
        value.getClass();
        if (messageBodyCase_ == 22 &&
                messageBody_ != InputProto$PhoneVibrateMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$PhoneVibrateMessage.newBuilder((InputProto$PhoneVibrateMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 22;
    }

    private void clearPhoneVibrateMsg() {
        if (messageBodyCase_ == 22) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasCgSdkMsgV2() {
        return messageBodyCase_ == 23;
    }

    public InputProto$CgSdkMessageV2 getCgSdkMsgV2() {
        if (messageBodyCase_ == 23) {
            return (InputProto$CgSdkMessageV2) messageBody_;
        }
        return InputProto$CgSdkMessageV2.getDefaultInstance();
    }

    private void setCgSdkMsgV2(InputProto$CgSdkMessageV2 value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 23;
    }

    private void mergeCgSdkMsgV2(InputProto$CgSdkMessageV2 value) {
        value.getClass();
        if (messageBodyCase_ == 23 &&
                messageBody_ != InputProto$CgSdkMessageV2.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$CgSdkMessageV2.newBuilder((InputProto$CgSdkMessageV2) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 23;
    }

    private void clearCgSdkMsgV2() {
        if (messageBodyCase_ == 23) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasDrawCursorMsg() {
        return messageBodyCase_ == 24;
    }

    public InputProto$DrawCursorMessage getDrawCursorMsg() {
        if (messageBodyCase_ == 24) {
            return (InputProto$DrawCursorMessage) messageBody_;
        }
        return InputProto$DrawCursorMessage.getDefaultInstance();
    }

    private void setDrawCursorMsg(InputProto$DrawCursorMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 24;
    }

    private void mergeDrawCursorMsg(InputProto$DrawCursorMessage value) {
        value.getClass();
        if (messageBodyCase_ == 24 &&
                messageBody_ != InputProto$DrawCursorMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$DrawCursorMessage.newBuilder((InputProto$DrawCursorMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 24;
    }

    private void clearDrawCursorMsg() {
        if (messageBodyCase_ == 24) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    public boolean hasSpeakerMuteMsg() {
        return messageBodyCase_ == 25;
    }

    public InputProto$SpeakerMuteMessage getSpeakerMuteMsg() {
        if (messageBodyCase_ == 25) {
            return (InputProto$SpeakerMuteMessage) messageBody_;
        }
        return InputProto$SpeakerMuteMessage.getDefaultInstance();
    }

    private void setSpeakerMuteMsg(InputProto$SpeakerMuteMessage value) {
        value.getClass();
        messageBody_ = value;
        messageBodyCase_ = 25;
    }

    private void mergeSpeakerMuteMsg(InputProto$SpeakerMuteMessage value) {
        value.getClass();
        if (messageBodyCase_ == 25 &&
                messageBody_ != InputProto$SpeakerMuteMessage.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = InputProto$SpeakerMuteMessage.newBuilder((InputProto$SpeakerMuteMessage) messageBody_);
            builder.mergeFrom(value);
            messageBody_ = builder.buildPartial();
        } else {
            messageBody_ = value;
        }
        messageBodyCase_ = 25;
    }

    private void clearSpeakerMuteMsg() {
        if (messageBodyCase_ == 25) {
            messageBodyCase_ = 0;
            messageBody_ = null;
        }
    }

    private void clearMessageBody() {
        messageBodyCase_ = 0;
        messageBody_ = null;
    }

    public MessageBodyCase getMessageBodyCase() {
        int messageBodyCase = this.messageBodyCase_;
        if (messageBodyCase != 0) {
            switch (messageBodyCase) {
                case 2:
                    return MessageBodyCase.KEYBOARD_MSG;
                case 3:
                    return MessageBodyCase.MOUSE_MSG;
                case 4:
                    return MessageBodyCase.TOUCH_MSG;
                case 5:
                    return MessageBodyCase.JOYSTICK_MSG;
                case 6:
                    return MessageBodyCase.IME_MSG;
                case 7:
                    return MessageBodyCase.VOICE_INPUT_MSG;
                case 8:
                    return MessageBodyCase.PLAY_PARAMS_MSG;
                case 9:
                    return MessageBodyCase.JP_MSG;
                case 10:
                    return MessageBodyCase.CG_SDK_MSG;
                case 11:
                    return MessageBodyCase.DEVICE_MOTION_MSG;
                case 12:
                    return MessageBodyCase.JOYSTICK_BUTTON_MSG;
                case 13:
                    return MessageBodyCase.CURSOR_MSG;
                case 14:
                    return MessageBodyCase.CURSOR_CLIP_MSG;
                case 15:
                    return MessageBodyCase.RESOLUTION_MSG;
                case 16:
                    return MessageBodyCase.FRAME_RATE_MSG;
                case 17:
                    return MessageBodyCase.FIRST_RENDER_FRAME_MSG;
                case 18:
                    return MessageBodyCase.SET_MOUSE_POS_MSG;
                case 19:
                    return MessageBodyCase.CURSOR_VISIBILITY_CHANGED_MSG;
                case 20:
                    return MessageBodyCase.NEW_CURSOR_MSG;
                case 21:
                    return MessageBodyCase.NEGOTIATE_MSG;
                case 22:
                    return MessageBodyCase.PHONE_VIBRATE_MSG;
                case 23:
                    return MessageBodyCase.CG_SDK_MSG_V2;
                case 24:
                    return MessageBodyCase.DRAW_CURSOR_MSG;
                case 25:
                    return MessageBodyCase.SPEAKER_MUTE_MSG;
                default:
                    return null;
            }
        }
        return MessageBodyCase.MESSAGEBODY_NOT_SET;
    }

    public static InputProto$InputMessage parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static InputProto$InputMessage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputProto$InputMessage parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static InputProto$InputMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputProto$InputMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static InputProto$InputMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputProto$InputMessage parseFrom(InputStream input)
            throws IOException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static InputProto$InputMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static InputProto$InputMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }
    public static InputProto$InputMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static InputProto$InputMessage parseFrom(
            CodedInputStream input)
            throws IOException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static InputProto$InputMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return (InputProto$InputMessage) GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputMessageBuilder newBuilder() {
        return (InputMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static InputMessageBuilder newBuilder(InputProto$InputMessage prototype) {
        return (InputMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }


    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "messageBody_",
                        "messageBodyCase_",
                        "version_",
                        InputProto$KeyboardMessage.class,
                        InputProto$MouseMessage.class,
                        InputProto$TouchMessage.class,
                        InputProto$JoystickMessage.class,
                        InputProto$ImeMessage.class,
                        InputProto$VoiceInputMessage.class,
                        InputProto$PlayParamsMessage.class,
                        InputProto$JpMessage.class,
                        InputProto$CgSdkMessage.class,
                        InputProto$DeviceMotionMessage.class,
                        InputProto$JoystickButtonMessage.class,
                        InputProto$CursorMessage.class,
                        InputProto$CursorClipMessage.class,
                        InputProto$ResolutionMessage.class,
                        InputProto$FrameRateMessage.class,
                        InputProto$FirstRenderFrameMessage.class,
                        InputProto$SetMousePosMessage.class,
                        InputProto$CursorVisibilityChangedMessage.class,
                        InputProto$NewCursorMessage.class,
                        InputProto$NegotiateMessage.class,
                        InputProto$PhoneVibrateMessage.class,
                        InputProto$CgSdkMessageV2.class,
                        InputProto$DrawCursorMessage.class,
                        InputProto$SpeakerMuteMessage.class,
                };
                String info =
                        "\u0000\u0019\u0001\u0000\u0001\u0019\u0019\u0000\u0000\u0000\u0001\u000b\u0002" +
                        "<\u0000\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000\u0007<\u0000\b" +
                        "<\u0000\t<\u0000\n<\u0000\u000b<\u0000\f<\u0000\r<\u0000\u000e<\u0000\u000f" +
                        "<\u0000\u0010<\u0000\u0011<\u0000\u0012<\u0000\u0013<\u0000\u0014<\u0000\u0015" +
                        "<\u0000\u0016<\u0000\u0017<\u0000\u0018<\u0000\u0019<\u0000";
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new InputProto$InputMessage();
            }
            case NEW_BUILDER: {
                return new InputMessageBuilder(DEFAULT_INSTANCE);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<InputProto$InputMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (InputProto$InputMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final InputProto$InputMessage DEFAULT_INSTANCE;
    static {
        InputProto$InputMessage defaultInstance = new InputProto$InputMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                InputProto$InputMessage.class, defaultInstance);
    }

    public static InputProto$InputMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<InputProto$InputMessage> PARSER;

    public static Parser<InputProto$InputMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void assignKeyboardMsg(InputProto$InputMessage message,InputProto$KeyboardMessage inputMessage)
    {
        message.setKeyboardMsg(inputMessage);
    }

    public static void assignMouseMsg(InputProto$InputMessage message,InputProto$MouseMessage inputMessage)
    {
        message.setMouseMsg(inputMessage);
    }
    public static void assignImeMsg(InputProto$InputMessage message,InputProto$ImeMessage inputMessage)
    {
        message.setImeMsg(inputMessage);
    }
    public static void assignJpMsg(InputProto$InputMessage message,InputProto$JpMessage inputMessage)
    {
        message.setJpMsg(inputMessage);
    }
    public static void assignResolutionMsg(InputProto$InputMessage message,InputProto$ResolutionMessage inputMessage)
    {
        message.setResolutionMsg(inputMessage);
    }
    public static void assignNegotiateMsg(InputProto$InputMessage message,InputProto$NegotiateMessage inputMessage)
    {
        message.setNegotiateMsg(inputMessage);
    }
    public static void assignFrameRateMsg(InputProto$InputMessage message,InputProto$FrameRateMessage inputMessage)
    {
        message.setFrameRateMsg(inputMessage);
    }
    public static void assignCursorMsg(InputProto$InputMessage message,InputProto$CursorMessage inputMessage)
    {
        message.setCursorMsg(inputMessage);
    }

    public static void assignSpeakerMuteMsg(InputProto$InputMessage message,InputProto$SpeakerMuteMessage inputMessage)
    {
        message.setSpeakerMuteMsg(inputMessage);
    }

    public static void assignDrawCursorMsg(InputProto$InputMessage message,InputProto$DrawCursorMessage inputMessage)
    {
        message.setDrawCursorMsg(inputMessage);
    }

    public static void applyDefaultVersion(InputProto$InputMessage message)
    {
        message.setVersion(1);
    }
}
