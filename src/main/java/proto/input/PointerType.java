/*
 * Wire enum for pointer source: 0 default, 1 touch, 2 mouse, and -1 for UNRECOGNIZED.
 */
package proto.input;

import com.google.protobuf.Internal;

public enum PointerType implements Internal.EnumLite {
   DEFAULT(0),
   TOUCH(1),
   MOUSE(2),
   UNRECOGNIZED(-1);

   public static final int DEFAULT_VALUE = 0;
   public static final int MOUSE_VALUE = 2;
   public static final int TOUCH_VALUE = 1;
   /**
    * Returns the matching constant, or null for any number that is not 0, 1 or 2.
    */
   private static final Internal.EnumLiteMap internalValueMap = number -> { for (PointerType v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
   private final int value;

   private PointerType(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      // UNRECOGNIZED throws because -1 cannot be written as a pointer type.
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }
}
