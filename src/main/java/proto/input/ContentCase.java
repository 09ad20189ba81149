/*
 * Names which content variant is set (text, image or file), each with its int value, with 0
 * meaning none.
 */
package proto.input;

public enum ContentCase {
  TEXT(2),
  IMAGE(3),
  FILE(4),
  CONTENT_NOT_SET(0);

  private final int value;

  private ContentCase(int value) {
    this.value = value;
  }
}
