package com.melsatra.insta360micsdk.internal;

import java.util.Arrays;

/**
 * Represents a single protocol frame.
 * @property head Frame header constant bytes.
 * @property ver Protocol version.
 * @property cmd Command code.
 * @property flag Flag bitmask.
 * @property seq Sequence number.
 * @property size Data payload size.
 * @property data Raw frame payload bytes.
 */
public final class Frame {
    /**
     * Arrays are stored without copying, so any change by the caller alters this frame.
     */
    public final byte[] head;
    public final byte ver;
    public final short cmd;
    public final Flag flag;
    public final int seq;
    public final int size;
    public final byte[] data;

    public Frame(byte[] head, byte ver, short cmd, Flag flag, int seq, int size, byte[] data) {
        this.head = head;
        this.ver = ver;
        this.cmd = cmd;
        this.flag = flag;
        this.seq = seq;
        this.size = size;
        this.data = data;
    }

    /**
     * Arrays are hashed by content, so frames with equal contents hash equally, consistent with
     * equals.
     */
    public int hashCode() {
        int result2 = 17;
        result2 = 31 * result2 + ver;
        result2 = 31 * result2 + cmd;
        result2 = 31 * result2 + flag.hashCode();
        result2 = 31 * result2 + seq;
        result2 = 31 * result2 + size;
        result2 = 31 * result2 + Arrays.hashCode(head);
        return 31 * result2 + Arrays.hashCode(data);
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Frame)) return false;
        Frame o = (Frame)other;
        if (ver != o.ver) return false;
        if (cmd != o.cmd) return false;
        if (flag != o.flag) return false;
        if (seq != o.seq) return false;
        if (size != o.size) return false;
        // The head and data arrays are compared by content, not by reference.
        if (!Arrays.equals(head, o.head)) return false;
        return Arrays.equals(data, o.data);
    }

    public String toString() {
        return "Frame(head=" + Arrays.toString(head) + ", ver=" + Integer.toString(ver & 0xff) + ", cmd=" + Integer.toString(cmd & 0xffff) + ", flag=" + flag + ", seq=" + seq + ", size=" + size + ", data=" + Arrays.toString(data) + ")";
    }
}
