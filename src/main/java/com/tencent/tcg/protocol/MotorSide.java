/*
 * Protobuf lite enum for motor side that maps each constant to its wire number; UNRECOGNIZED
 * stands for numbers that are not listed.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.Internal;
import com.google.protobuf.Internal;

public enum MotorSide implements Internal.EnumLite {
  /**
   * <code>UNKNOWN = 0;</code>
   */
  UNKNOWN(0),
  /**
   * <code>MOTOR_LEFT = 1;</code>
   */
  MOTOR_LEFT(1),
  /**
   * <code>MOTOR_RIGHT = 2;</code>
   */
  MOTOR_RIGHT(2),
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>UNKNOWN = 0;</code>
   */
  public static final int UNKNOWN_VALUE = 0;
  /**
   * <code>MOTOR_LEFT = 1;</code>
   */
  public static final int MOTOR_LEFT_VALUE = 1;
  /**
   * <code>MOTOR_RIGHT = 2;</code>
   */
  public static final int MOTOR_RIGHT_VALUE = 2;


  @Override
  public final int getNumber() {
    // UNRECOGNIZED holds -1 only as a placeholder, so asking for its number throws instead of
    // returning it.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * Finds a constant by number, skipping UNRECOGNIZED and returning null when nothing matches: 2
   * gives MOTOR_RIGHT, while 5 or -1 give null.
   */
  private static final Internal.EnumLiteMap
      internalValueMap =
      number -> { for (MotorSide v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };

  private final int value;

  private MotorSide(int value) {
    this.value = value;
  }

}
