package proto.input;

import pool.ContentRangeParser;

import com.google.protobuf.W1_2;
import com.google.protobuf.X1_2;

public enum MotionAction implements W1_2 {
  UNKNOWN(0),
  ACCELERATION(1),
  GYRO(2),
  UNRECOGNIZED(-1);

  /**
   * Must stay equal to the constructor values above.
   */
  public static final int ACCELERATION_VALUE = 1;
  public static final int GYRO_VALUE = 2;
  public static final int UNKNOWN_VALUE = 0;
  private static final X1_2 internalValueMap;

  private final int value;

  private MotionAction(int value) {
    this.value = value;
  }

  static {
    internalValueMap =
      new ContentRangeParser(19);
  }

  @Override
  public final int a() {
    // UNRECOGNIZED has no number; asking for it throws instead of returning -1.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }
}
