/*
 * Receives a message together with the Throwable that caused it.
 */
package app.state;

public interface ExceptionCallback {
   void onException(String message, Throwable throwable);
}
