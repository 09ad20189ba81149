/*
 * Holds the disable-buttons flag. InfoDecoder sets it true only when the payload byte is 1, and
 * AttributeInfo.encode writes it back as 1 or 0. Equality and hashing use only this flag.
 */
package com.melsatra.insta360micsdk.internal;

public final class DisableButtonsInfo extends AttributeInfo {
    public final boolean disableButtons;

    public DisableButtonsInfo(boolean disableButtons) {
        this.disableButtons = disableButtons;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DisableButtonsInfo)) return false;
        DisableButtonsInfo otherC = (DisableButtonsInfo) other;
        return this.disableButtons == otherC.disableButtons;
    }

    public int hashCode() {
        return Boolean.hashCode(this.disableButtons);
    }

    public String toString() {
        return "DisableButtonsInfo(disableButtons=" + this.disableButtons + ")";
    }
}
