/*
 * Names which control-data branch is set, using numbers 2 to 6, or 0 for none.
 */
package proto.input;

public enum ControlDataCase {
   CREATE_DATA(2),
   DESTROY_DATA(3),
   KEY_DATA(4),
   MOTION_DATA(5),
   MOTOR_DATA(6),
   MESSAGEDATA_NOT_SET(0);

   private final int value;

   private ControlDataCase(int value) {
      this.value = value;
   }
}
