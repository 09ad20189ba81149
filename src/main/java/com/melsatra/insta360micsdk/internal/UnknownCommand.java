/*
 * Created anew for each code that CommandBase.fromCode cannot match, so no two of them are equal.
 */
package com.melsatra.insta360micsdk.internal;

public final class UnknownCommand extends CommandBase {
    public UnknownCommand(int code) {
        super(code, "UNKNOWN CMD");
    }
}
