package proto.input;

/**
 * Names which message body branch is set, from 2 to 25, with 0 meaning no body is set.
 */
public enum MessageBodyCase {
   KEYBOARD_MSG(2),
   MOUSE_MSG(3),
   TOUCH_MSG(4),
   JOYSTICK_MSG(5),
   IME_MSG(6),
   VOICE_INPUT_MSG(7),
   PLAY_PARAMS_MSG(8),
   JP_MSG(9),
   CG_SDK_MSG(10),
   DEVICE_MOTION_MSG(11),
   JOYSTICK_BUTTON_MSG(12),
   CURSOR_MSG(13),
   CURSOR_CLIP_MSG(14),
   RESOLUTION_MSG(15),
   FRAME_RATE_MSG(16),
   FIRST_RENDER_FRAME_MSG(17),
   SET_MOUSE_POS_MSG(18),
   CURSOR_VISIBILITY_CHANGED_MSG(19),
   NEW_CURSOR_MSG(20),
   NEGOTIATE_MSG(21),
   PHONE_VIBRATE_MSG(22),
   CG_SDK_MSG_V2(23),
   DRAW_CURSOR_MSG(24),
   SPEAKER_MUTE_MSG(25),
   MESSAGEBODY_NOT_SET(0);

   /**
    * Each constant's number, which is fixed by its constructor argument.
    */
   private final int value;

   private MessageBodyCase(int value) {
      this.value = value;
   }
}
