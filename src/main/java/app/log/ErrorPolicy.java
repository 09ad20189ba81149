/*
 * Lists two error-handling choices, named for discarding or recovering on error.
 */
package app.log;

public enum ErrorPolicy {
    OnErrorDiscard,
    OnErrorRecover
}
