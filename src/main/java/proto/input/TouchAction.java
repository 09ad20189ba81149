/*
 * Wire enum for touch phases: start, move and end as 1 to 3, 0 for unknown, and -1 for
 * UNRECOGNIZED.
 */
package proto.input;

import com.google.protobuf.Internal;

public enum TouchAction implements Internal.EnumLite {
   UNKNOWN(0),
   TOUCH_START(1),
   TOUCH_MOVE(2),
   TOUCH_END(3),
   UNRECOGNIZED(-1);

   public static final int TOUCH_END_VALUE = 3;
   public static final int TOUCH_MOVE_VALUE = 2;
   public static final int TOUCH_START_VALUE = 1;
   public static final int UNKNOWN_VALUE = 0;
   /**
    * Finds the constant whose number matches the argument, skipping UNRECOGNIZED. Example: 2 gives
    * TOUCH_MOVE, while 4 gives null.
    */
   private static final Internal.EnumLiteMap internalValueMap = number -> { for (TouchAction v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
   private final int value;

   private TouchAction(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      // Throws for UNRECOGNIZED, since only 0 to 3 are real touch numbers.
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }
}
