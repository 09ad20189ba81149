package com.melsatra.insta360micsdk.internal;

/**
 * Wraps a single boolean as an AttributeInfo with value semantics: two instances are equal exactly
 * when their booleans match, hashCode uses Boolean.hashCode, and toString prints the flag.
 */
public final class Bit32FloatInfo extends AttributeInfo {
    public final boolean value;

    public Bit32FloatInfo(boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Bit32FloatInfo)) {
            return false;
        }
        return this.value == ((Bit32FloatInfo) obj).value;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "Bit32FloatInfo(value=" + this.value + ")";
    }
}
