/* Stand-in for FastBLE's OtherException: any other failure, with its message. */
package com.clj.fastble.exception;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(ERROR_CODE_OTHER, description);
    }
}
