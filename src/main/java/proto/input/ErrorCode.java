/*
 * Protobuf enum of error codes numbered 0 to 8, plus UNRECOGNIZED for numbers outside that set.
 * forNumber and the internal map both resolve a number to a constant and give null when nothing
 * matches.
 */
package proto.input;


import com.google.protobuf.Internal;
import com.google.protobuf.Internal;

public enum ErrorCode implements Internal.EnumLite {
  CODE_UNSPECIFIED(0),
  CODE_INVALID_MESSAGE(1),
  CODE_UNSUPPORTED_VERSION(2),
  CODE_STALE_GENERATION(3),
  CODE_UNKNOWN_BLOB(4),
  CODE_OUT_OF_RANGE(5),
  CODE_TOO_LARGE(6),
  CODE_BUSY(7),
  CODE_INTERNAL_ERROR(8),
  UNRECOGNIZED(-1);

  public static final int CODE_BUSY_VALUE = 7;
  public static final int CODE_INTERNAL_ERROR_VALUE = 8;
  public static final int CODE_INVALID_MESSAGE_VALUE = 1;
  public static final int CODE_OUT_OF_RANGE_VALUE = 5;
  public static final int CODE_STALE_GENERATION_VALUE = 3;
  public static final int CODE_TOO_LARGE_VALUE = 6;
  public static final int CODE_UNKNOWN_BLOB_VALUE = 4;
  public static final int CODE_UNSPECIFIED_VALUE = 0;
  public static final int CODE_UNSUPPORTED_VERSION_VALUE = 2;
  private static final Internal.EnumLiteMap internalValueMap;

  private final int value;

  private ErrorCode(int value) {
    this.value = value;
  }

  /**
   * Returns null, not UNRECOGNIZED, for any number outside 0 to 8, so forNumber(-1) is null even
   * though UNRECOGNIZED holds -1.
   */
  public static ErrorCode forNumber(int value) {
    switch (value) {
      case 0: return CODE_UNSPECIFIED;
      case 1: return CODE_INVALID_MESSAGE;
      case 2: return CODE_UNSUPPORTED_VERSION;
      case 3: return CODE_STALE_GENERATION;
      case 4: return CODE_UNKNOWN_BLOB;
      case 5: return CODE_OUT_OF_RANGE;
      case 6: return CODE_TOO_LARGE;
      case 7: return CODE_BUSY;
      case 8: return CODE_INTERNAL_ERROR;
      default: return null;
    }
  }

  static {
    // Scans values() in order, skipping UNRECOGNIZED, so 3 maps to CODE_STALE_GENERATION and 9 or
    // -1 map to null.
    internalValueMap =
      number -> { for (ErrorCode v : values()) if (v != UNRECOGNIZED && v.value == number) return v; return null; };
  }

  @Override
  public final int getNumber() {
    // UNRECOGNIZED's -1 is never exposed; asking for its number throws.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }
}
