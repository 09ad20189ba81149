/*
 * Wire enum for client kind, with numbers 0 to 3 and UNRECOGNIZED holding -1.
 */
package proto.input;

import com.google.protobuf.Internal;

public enum ClientType implements Internal.EnumLite {
   UNKNOWN(0),
   CLIENT(1),
   CGS(2),
   XDESK(3),
   UNRECOGNIZED(-1);

   public static final int CGS_VALUE = 2;
   public static final int CLIENT_VALUE = 1;
   public static final int UNKNOWN_VALUE = 0;
   public static final int XDESK_VALUE = 3;
   /**
    * Scans the constants for a matching number and skips UNRECOGNIZED. An unmatched number such as
    * 9 gives null.
    */
   private static final Internal.EnumLiteMap internalValueMap = number -> { for (ClientType v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
   private final int value;

   private ClientType(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      // UNRECOGNIZED throws here because -1 is not a real wire number.
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }
}
