/*
 * Converts frames to and from bytes. A frame is the header, 1 version byte, a 2-byte command, 2
 * bytes packing a 2-bit flag and a 14-bit sequence, a 2-byte size, and then the data. encode
 * builds one frame from a Frame and a FrameContext. decode scans a buffer for as many complete
 * frames as it holds and returns them together with the unconsumed tail, which keeps any partial
 * frame for later data to complete. Multi-byte fields follow the context's byte order, and an
 * empty context header falls back to the default header.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import java.util.ArrayList;

/**
 * 协议编解码器：将 [Frame] 与字节流互转。
 *
 * 帧结构（按字段顺序）：
 * `[固定头][ver:1][cmd:2][flag|seq:2][size:2][data:size]`
 */
public final class PacketCodec implements FrameCodec {

    // 默认固定头
    public final byte[] defaultHead;

    /**
     * The shared frame header is read once, at construction.
     */
    public PacketCodec() {
        this.defaultHead = FrameHeaderHolder.getFrameHeader();
    }

    /**
     * 编码：按如下字段顺序拼帧。
     *
     * `[固定头][ver:1][cmd:2][flag|seq:2][size:2][data:*]`
     * - cmd：2 字节，按上下文字节序
     * - flag|seq：2 字节，高 2 bit=flag，低 14 bit=seq
     * - size：data 长度，2 字节
     */
    public final byte[] encode(Frame frame, PayloadSized strategy) {
        // The strategy must be a FrameContext; any other PayloadSized fails this cast.
        FrameContext context = (FrameContext) strategy;
        ByteOrder2 order = context.byteOrder;
        byte[] head = context.fixedHead;
        if (head.length == 0) {
            head = this.defaultHead;
        }
        byte[] verByte = new byte[]{frame.ver};
        // Masking with 0xffff turns a negative short cmd into its unsigned 16-bit value before
        // encoding.
        byte[] cmdBytes = encodeUInt16(frame.cmd & 0xffff, order);
        byte[] seqBytes = encodeSeq(frame.flag, frame.seq, order);
        // The size field is taken from frame.size, not from data.length, and the two are written
        // independently.
        byte[] sizeBytes = encodeUInt16(frame.size, order);
        // With a 2-byte header, 2 + 1 + 2 + 2 + 2 = 9 bytes come before the data.
        byte[] result = new byte[head.length + 1 + cmdBytes.length + seqBytes.length + sizeBytes.length];
        int index = 0;
        for (byte b : head) {
            result[index++] = b;
        }
        result[index++] = verByte[0];
        for (byte b : cmdBytes) {
            result[index++] = b;
        }
        for (byte b : seqBytes) {
            result[index++] = b;
        }
        for (byte b : sizeBytes) {
            result[index++] = b;
        }
        return ArraysKt.plus(result, frame.data);
    }

    /**
     * 解码出多个 Frame，并返回剩余未解析的字节。
     *
     * @param bytes 原始字节流
     * @param strategy 帧上下文（固定头与字节序）
     * @return Pair(已解析帧列表, 剩余未解析字节)
     */
    public final Pair decode(byte[] bytes, FrameContext strategy) {
        ArrayList<Frame> frames = new ArrayList<>();
        byte[] head = strategy.fixedHead;
        if (head.length == 0) {
            head = this.defaultHead;
        }
        // offset marks the start of the unconsumed bytes and becomes the start of the returned
        // remainder.
        int offset = 0;
        while (true) { // 循环逐帧解析
            // 1. 从 offset 起查找帧头
            Integer headerIndex = null;
            search:
            for (int candidate = offset; head.length + candidate <= bytes.length; candidate++) {
                for (int j = 0; j < head.length; j++) {
                    if (bytes[candidate + j] != head[j]) {
                        continue search;
                    }
                }
                headerIndex = candidate;
                break;
            }
            // With no further header, the bytes from offset onward, including any noise, are
            // returned as remaining.
            if (headerIndex == null) {
                break; // 找不到帧头，停止解析
            }
            // Jumping to the header drops any leading noise. If the frame turns out to be
            // incomplete, the returned tail starts at this header.
            offset = headerIndex;

            int cursor = head.length + offset;
            // 2. 检查长度是否足够：ver(1) + cmd(2) + flag|seq(2) + size(2)
            //    不足则等待更多数据
            if (bytes.length - cursor < 7) {
                break;
            }

            // Little-endian example after the header: 01 | 10 00 | 05 40 | 03 00 | three data
            // bytes gives ver 1, cmd 16, flag START, seq 5 and size 3, for 12 bytes in total.
            byte ver = bytes[cursor++];
            // 3. 读取 cmd(2 bytes)
            short cmd = (short) decodeUInt16(bytes, cursor, strategy.byteOrder);
            cursor += 2;
            // flag|seq (2 bytes)
            Pair flagAndSeq = decodeSeq(strategy.byteOrder, bytes, cursor);
            Flag flag = (Flag) flagAndSeq.getFirst();
            int seq = ((Number) flagAndSeq.getSecond()).intValue();
            cursor += 2;
            // size (2 bytes)
            int size = decodeUInt16(bytes, cursor, strategy.byteOrder);
            cursor += 2;

            // 4. 检查 data 长度是否足够，不够则等待更多数据
            if (bytes.length - cursor < size) {
                break;
            }

            // 5. 提取 data 内容
            byte[] data = ArraysKt.copyOfRange(bytes, cursor, cursor + size);

            // 6. 移动 offset 到下一帧起点
            offset = cursor + size;

            // 7. 生成 Frame 并加入结果列表
            frames.add(new Frame(head, ver, cmd, flag, seq, size, data));
        }

        // 8. 剩余未解析的字节
        byte[] remaining = ArraysKt.copyOfRange(bytes, offset, bytes.length);
        // 9. 返回解析出的帧列表 和 残余字节
        return new Pair(frames, remaining);
    }

    /**
     * 将 flag|seq 编码为 2 字节：高 2 位为 flag，低 14 位为 seq。
     */
    public static byte[] encodeSeq(Flag flag, int seq, ByteOrder2 byteOrder) {
        // 14 bits allow 0 to 16383. Anything outside that range throws rather than spilling into
        // the flag bits.
        if (seq < 0 || seq > 16383) {
            String message = "seq out of range for 14 bits: " + seq;
            throw new IllegalArgumentException(message.toString());
        }
        int flagBits;
        // The ordinal is used as the 2-bit value. It round-trips with decodeSeq's mapping (SINGLE
        // 0, START 1, MIDDLE 2, END 3) only while the Flag constants keep that declaration order.
        switch (flag.ordinal()) {
            case 0:
                flagBits = 0;
                break;
            case 1:
                flagBits = 1;
                break;
            case 2:
                flagBits = 2;
                break;
            case 3:
                flagBits = 3;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // For example, START (1) with seq 5 gives 1 << 14 | 5 = 0x4005.
        return encodeUInt16(flagBits << 14 | seq & 0x3fff, byteOrder);
    }

    public static Pair decodeSeq(ByteOrder2 byteOrder, byte[] bytes, int index) {
        int value = decodeUInt16(bytes, index, byteOrder);
        // Masking to two bits gives a value from 0 to 3, and each of those is handled below.
        int flagBits = value >>> 14 & 3;
        int seq = value & 0x3fff;
        Flag flag;
        switch (flagBits) {
            case 0:
                flag = Flag.SINGLE;
                break;
            case 1:
                flag = Flag.START;
                break;
            case 2:
                flag = Flag.MIDDLE;
                break;
            case 3:
                flag = Flag.END;
                break;
            default:
                throw new IllegalStateException(("invalid flagBits=" + flagBits).toString());
        }
        Integer seqValue = seq;
        return new Pair(flag, seqValue);
    }

    public static byte[] encodeUInt16(int value, ByteOrder2 byteOrder) {
        byte low = (byte) (value & 0xff);
        byte high = (byte) (value >>> 8 & 0xff);
        // Little-endian puts the low byte first. Any other byte-order value produces big-endian.
        if (byteOrder == ByteOrder2.LITTLE) {
            return new byte[]{low, high};
        }
        return new byte[]{high, low};
    }

    public static int decodeUInt16(byte[] bytes, int index, ByteOrder2 byteOrder) {
        // Masking each byte to 0 to 255 stops sign extension. Little-endian 0x34 0x12 reads as
        // 0x1234, and index + 1 must be inside the array.
        int b0 = bytes[index] & 0xff;
        int b1 = bytes[index + 1] & 0xff;
        if (byteOrder == ByteOrder2.LITTLE) {
            return b1 << 8 | b0;
        }
        // Big-endian: the first byte is the high byte.
        return b1 | b0 << 8;
    }
}
