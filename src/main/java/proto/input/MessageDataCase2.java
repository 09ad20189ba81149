/*
 * Names which motion data variant is set, acceleration or gyro with its int value, with 0 meaning
 * none.
 */
package proto.input;

public enum MessageDataCase2 {
  ACCELERATION_DATA(3),
  GYRO_DATA(4),
  MESSAGEDATA_NOT_SET(0);

  private final int value;

  private MessageDataCase2(int value) {
    this.value = value;
  }
}
