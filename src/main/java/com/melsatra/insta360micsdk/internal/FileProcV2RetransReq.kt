/*
 * Requests that specific blocks be sent again, listing their sequence numbers under a message id.
 * The constructor enforces the list's size and order, so every instance that exists can be
 * encoded.
 */
package com.melsatra.insta360micsdk.internal

data class FileProcV2RetransReq(
    val seqList: ArrayList<UInt>,
    val messageId: Short,
) : MessageBody() {

    /**
     * Requires 1 to 8 entries in strictly ascending order. Values are compared as Long, so UInts
     * above Int.MAX_VALUE still order correctly. For example, [3, 5, 9] passes, while [3, 3] and
     * [] throw IllegalArgumentException.
     */
    init {
        val size = seqList.size
        if (1 > size || size >= 9) {
            val message = "RETRANS enum count must be in 1..8: ${seqList.size}"
            throw IllegalArgumentException(message.toString())
        }
        val count = seqList.size
        var previous = -1L
        for (index in 0 until count) {
            val seq = seqList[index]
            val current = seq.toLong()
            if (current <= previous) {
                val message = "RETRANS seqs must be strictly ascending: ${this.seqList}"
                throw IllegalArgumentException(message.toString())
            }
            previous = current
        }
    }

    /**
     * The layout is messageId at offsets 0–1, a zero byte at 2, a zero int at 3–6, the count at
     * 7–10, then 4 bytes per sequence number from offset 11. For example, 3 entries give 23 bytes.
     */
    override fun encode(byteOrder: ByteOrder2): ByteArray {
        val buffer = ByteArray(this.seqList.size * 4 + 11)
        ByteReader.shortToBytes(messageId, byteOrder).copyInto(buffer, 0)
        buffer[2] = 0
        ByteReader.intToBytes(0, byteOrder).copyInto(buffer, 3)
        ByteReader.intToBytes(this.seqList.size, byteOrder).copyInto(buffer, 7)
        val seqs = this.seqList
        val size = seqs.size
        var offset = 11
        for (index in 0 until size) {
            val seq = seqs[index]
            // toInt keeps the bits, so an unsigned value above Int.MAX_VALUE is written as its raw
            // 32-bit pattern.
            ByteReader.intToBytes(seq.toInt(), byteOrder).copyInto(buffer, offset)
            offset += 4
        }
        return buffer
    }

    override fun toString(): String {
        return "Enumerated(seqList=$seqList, messageId=${messageId.toUShort()})"
    }
}
