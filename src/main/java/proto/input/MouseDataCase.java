/*
 * Names which mouse data branch is set, from 3 to 9, or 0 for none.
 */
package proto.input;

public enum MouseDataCase {
   BUTTON_DATA(3),
   WHEEL_DATA(4),
   MOVE_DATA(5),
   FOCUS_DATA(6),
   RATE_BUTTON_DATA(7),
   RATE_WHEEL_DATA(8),
   RATE_MOVE_DATA(9),
   MESSAGEDATA_NOT_SET(0);

   private final int value;

   private MouseDataCase(int value) {
      this.value = value;
   }
}
