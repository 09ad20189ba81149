/*
 * Protobuf enum of motion kinds numbered 0 to 2, plus UNRECOGNIZED for numbers outside that set.
 */
package proto.input;


import com.google.protobuf.Internal;
import com.google.protobuf.Internal;

public enum MotionAction implements Internal.EnumLite {
  UNKNOWN(0),
  ACCELERATION(1),
  GYRO(2),
  UNRECOGNIZED(-1);

  public static final int ACCELERATION_VALUE = 1;
  public static final int GYRO_VALUE = 2;
  public static final int UNKNOWN_VALUE = 0;
  private static final Internal.EnumLiteMap internalValueMap;

  private final int value;

  private MotionAction(int value) {
    this.value = value;
  }

  static {
    // Scans values() while skipping UNRECOGNIZED, so 1 maps to ACCELERATION and 3 or -1 map to
    // null.
    internalValueMap =
      number -> { for (MotionAction v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
  }

  @Override
  public final int getNumber() {
    // UNRECOGNIZED's -1 is never returned; asking for its number throws IllegalArgumentException.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }
}
