/*
 * A callback pair for one outcome: a success value, or an error code, message and details.
 */
package app.insta360.bridge;

public interface ResultSink {
    void onSuccess(Object result);

    void onError(String code, String message, Object details);
}
