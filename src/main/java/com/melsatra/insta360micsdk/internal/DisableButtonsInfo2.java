/*
 * Immutable value object for one disableButtons flag, equal to another only when the flags match.
 */
package com.melsatra.insta360micsdk.internal;

public final class DisableButtonsInfo2 extends AttributeInfo2 {

    public final boolean disableButtons;

    public DisableButtonsInfo2(boolean disableButtons) {
        this.disableButtons = disableButtons;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DisableButtonsInfo2)) {
            return false;
        }
        DisableButtonsInfo2 otherInfo = (DisableButtonsInfo2) other;
        return this.disableButtons == otherInfo.disableButtons;
    }

    @Override
    public int hashCode() {
        // The hash is 1231 when buttons are disabled and 1237 otherwise, consistent with equals.
        return Boolean.hashCode(this.disableButtons);
    }

    @Override
    public String toString() {
        // Prints the raw boolean, e.g. DisableButtonsInfo(disableButtons=true).
        return "DisableButtonsInfo(disableButtons=" + disableButtons + ")";
    }
}
