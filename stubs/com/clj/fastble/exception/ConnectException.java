/* Stand-in for FastBLE's ConnectException: the GATT link dropped while connecting, with its GATT status. */
package com.clj.fastble.exception;

public class ConnectException extends BleException {
    public final int gattStatus;

    public ConnectException(int gattStatus) {
        super(ERROR_CODE_GATT, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }
}
