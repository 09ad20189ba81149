/*
 * Pairs a Frame with an integer index as an immutable Listener value.
 */
package com.melsatra.insta360micsdk.internal;

public final class IndexedEntry implements Listener {

    public final Frame frame;
    public final int index;

    public IndexedEntry(int i, Frame frame) {
        this.frame = frame;
        this.index = i;
    }
}
