/* Stand-in for FastBLE's GattException: a GATT operation answered with a failure status. */
package com.clj.fastble.exception;

public class GattException extends BleException {
    public final int gattStatus;

    public GattException(int gattStatus) {
        super(ERROR_CODE_GATT, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }
}
