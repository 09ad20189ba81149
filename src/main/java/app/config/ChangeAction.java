/*
 * Two change kinds, UPDATE and DELETE, carrying int codes 0 and 1.
 */
package app.config;

public enum ChangeAction {
  UPDATE(0),
  DELETE(1);

  private final int value;

  private ChangeAction(final int value) {
    this.value = value;
  }
}
