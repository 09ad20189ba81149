/*
 * Wire enum for key press direction: 0 for unknown, 1 for down, 2 for up, and -1 for UNRECOGNIZED.
 */
package proto.input;

import com.google.protobuf.Internal;

public enum KeyAction implements Internal.EnumLite {
   UNKNOWN(0),
   KEY_DOWN(1),
   KEY_UP(2),
   UNRECOGNIZED(-1);

   public static final int KEY_DOWN_VALUE = 1;
   public static final int KEY_UP_VALUE = 2;
   public static final int UNKNOWN_VALUE = 0;
   /**
    * Returns the non-UNRECOGNIZED constant whose number matches; 3 and any other unlisted number
    * give null.
    */
   private static final Internal.EnumLiteMap internalValueMap = number -> { for (KeyAction v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
   private final int value;

   private KeyAction(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      // Throws for UNRECOGNIZED instead of returning -1.
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }
}
