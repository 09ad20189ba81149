/*
 * Mutable result carrying a numeric code and a message, where code 0 means success.
 */
package app.core2;

public final class Status {

    public int code;

    public String message;

    public final boolean isOk() {
      return code == 0;
    }
  }
