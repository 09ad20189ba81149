/*
 * Per-frame settings used by the packet codec: the 2-byte header from FrameHeaderHolder, a
 * sequence clamped by LimitUtils, a type, a 15-second timeout in nanoseconds, an enabled flag that
 * starts true, and little-endian byte order.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.concurrent.TimeUnit;

/**
 * 协议帧上下文：固定头、序列号与字节序。
 *
 * @property fixedHead 固定头：用于标识帧起始，必须为 2 字节。
 * @property byteOrder 字节序：默认小端。
 */
public final class FrameContext implements PayloadSized {
    public final byte[] fixedHead;
    public int sequence;
    public final int type;
    public final long timeoutNanos;
    public boolean enabled;
    public final ByteOrder2 byteOrder;

    public FrameContext(int sequence, int type) {
        byte[] header = FrameHeaderHolder.getFrameHeader();
        long timeout = TimeUnit.SECONDS.toNanos(15);
        ByteOrder2 order = ByteOrder2.LITTLE;
        fixedHead = header;
        this.sequence = sequence;
        this.type = type;
        timeoutNanos = timeout;
        this.enabled = true;
        byteOrder = order;
        // This check runs after the fields are set, so a header of the wrong length makes the
        // constructor throw.
        if (fixedHead.length != 2) {
            throw new IllegalArgumentException("fixedHead must be 2 bytes in protocol");
        }
        // The clamped value overwrites the raw sequence assigned above.
        this.sequence = LimitUtils.clampToMinimum(sequence);
    }
}
