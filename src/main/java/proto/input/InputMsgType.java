/*
 * Wire enum for input message kinds, with numbers 0 to 8 and UNRECOGNIZED at -1. Two lookups map a
 * number back to a constant, and getNumber goes the other way for every constant except
 * UNRECOGNIZED.
 */
package proto.input;

import com.google.protobuf.Internal;

public enum InputMsgType implements Internal.EnumLite {
   UNKNOWN(0),
   INPUT_STATE(1),
   KEY(2),
   IMME(3),
   WXIMME(4),
   CLIPBOARD(5),
   HEIGHT(6),
   CMD(7),
   IMEPOS(8),
   UNRECOGNIZED(-1);

   public static final int CLIPBOARD_VALUE = 5;
   public static final int CMD_VALUE = 7;
   public static final int HEIGHT_VALUE = 6;
   public static final int IMEPOS_VALUE = 8;
   public static final int IMME_VALUE = 3;
   public static final int INPUT_STATE_VALUE = 1;
   public static final int KEY_VALUE = 2;
   public static final int UNKNOWN_VALUE = 0;
   public static final int WXIMME_VALUE = 4;
   /**
    * Gives the same results as forNumber, but by scanning values() instead of a switch. Example: 5
    * gives CLIPBOARD, and 12 gives null.
    */
   private static final Internal.EnumLiteMap internalValueMap = number -> { for (InputMsgType v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
   private final int value;

   private InputMsgType(int value) {
      this.value = value;
   }

   /**
    * Direct switch from a wire number to its constant. Any number outside 0 to 8, including -1,
    * returns null instead of UNRECOGNIZED, so callers must handle null.
    */
   public static InputMsgType forNumber(int value) {
      switch(value) {
      case 0:
         return UNKNOWN;
      case 1:
         return INPUT_STATE;
      case 2:
         return KEY;
      case 3:
         return IMME;
      case 4:
         return WXIMME;
      case 5:
         return CLIPBOARD;
      case 6:
         return HEIGHT;
      case 7:
         return CMD;
      case 8:
         return IMEPOS;
      default:
         return null;
      }
   }

   @Override
   public final int getNumber() {
      // Throws for UNRECOGNIZED, because its -1 is not a number that can be written to the wire.
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }
}
