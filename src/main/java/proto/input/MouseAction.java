/*
 * Wire enum for mouse actions: buttons, wheels, move, focus and double click, with numbers 0 to 7
 * and UNRECOGNIZED at -1.
 */
package proto.input;

import com.google.protobuf.Internal;

public enum MouseAction implements Internal.EnumLite {
   UNKNOWN(0),
   BUTTON_DOWN(1),
   BUTTON_UP(2),
   VERTICAL_WHEEL(3),
   HORIZONTAL_WHEEL(4),
   MOUSE_MOVE(5),
   FOCUS(6),
   BUTTON_DB_CLICK(7),
   UNRECOGNIZED(-1);

   public static final int BUTTON_DB_CLICK_VALUE = 7;
   public static final int BUTTON_DOWN_VALUE = 1;
   public static final int BUTTON_UP_VALUE = 2;
   public static final int FOCUS_VALUE = 6;
   public static final int HORIZONTAL_WHEEL_VALUE = 4;
   public static final int MOUSE_MOVE_VALUE = 5;
   public static final int UNKNOWN_VALUE = 0;
   public static final int VERTICAL_WHEEL_VALUE = 3;
   /**
    * Looks up a constant by number, skipping UNRECOGNIZED. Example: 7 gives BUTTON_DB_CLICK, while
    * 8 or -1 gives null.
    */
   private static final Internal.EnumLiteMap internalValueMap = number -> { for (MouseAction v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
   private final int value;

   private MouseAction(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      // Only UNRECOGNIZED throws here, because -1 is a placeholder for numbers that were not known
      // when reading and is not a value to send.
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }
}
