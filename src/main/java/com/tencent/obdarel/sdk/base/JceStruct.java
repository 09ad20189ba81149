/*
 * Base type for encodable structs. Subclasses supply readFrom and writeTo, and toString is final
 * and always returns an empty string.
 */
package com.tencent.obdarel.sdk.base;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {
    public abstract void readFrom(JceInputStream jceInputStream);

    public abstract void writeTo(JceOutputStream jceOutputStream);

    @Override
    public final String toString() {
        return "";
    }
}
