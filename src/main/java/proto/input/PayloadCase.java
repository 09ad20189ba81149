/*
 * Names which payload variant is set, numbered 10 to 17, with PAYLOAD_NOT_SET as 0.
 */
package proto.input;

public enum PayloadCase {
  ACTIVE_STATE(10),
  OFFER(11),
  APPLY_RESULT(12),
  READ_REQUEST(13),
  READ_RESPONSE(14),
  CANCEL(15),
  STOP(16),
  ERROR(17),
  PAYLOAD_NOT_SET(0);

  private final int value;

  private PayloadCase(int value) {
    this.value = value;
  }
}
