/*
 * Wire enum for connection message kinds, with numbers 0 to 3 and UNRECOGNIZED at -1.
 */
package proto.input;

import com.google.protobuf.Internal;

public enum ConnMessageType implements Internal.EnumLite {
   UNKNOWN(0),
   CONN_ID(1),
   CONN_ID_ACK(2),
   REPORT_DATA(3),
   UNRECOGNIZED(-1);

   public static final int CONN_ID_ACK_VALUE = 2;
   public static final int CONN_ID_VALUE = 1;
   public static final int REPORT_DATA_VALUE = 3;
   public static final int UNKNOWN_VALUE = 0;
   /**
    * Linear lookup that returns the constant with the given number, or null when none matches.
    * UNRECOGNIZED is never returned.
    */
   private static final Internal.EnumLiteMap internalValueMap = number -> { for (ConnMessageType v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
   private final int value;

   private ConnMessageType(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      // UNRECOGNIZED has no wire number, so asking for it throws IllegalArgumentException.
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }
}
