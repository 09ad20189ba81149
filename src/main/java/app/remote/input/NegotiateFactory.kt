package app.remote.input

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.WireFormat
import com.tencent.tcg.protocol.`InputProto$NegotiateMessage` as NegotiateMessage
import java.io.ByteArrayOutputStream
import java.io.IOException
import proto.input.ClientType

/**
 * Builds and parses negotiate payloads.
 */
object NegotiateFactory {

    /** Serializes the negotiate payload with the appended xdesk extension snapshot. */
    fun encodeNegotiate(snapshot: Snapshot?): NegotiateMessage {
        // Base message with the client type set.
        val builder = NegotiateMessage.newBuilder()
        builder.prepare()
        builder.applyType(ClientType.CLIENT)
        // The base message is serialized first so the fixed and user extension fields can be
        // appended to it as raw bytes.
        val baseBytes = builder.build().toByteArray()

        // Append the fixed extension fields.
        val extensionBytes = baseBytes + headerBytes
        // The wire order is the base fields, then headerBytes, then field 8, then field 9 from the
        // snapshot.
        val userFrameBytes = when (snapshot) {
            // A null snapshot adds no further fields.
            null -> ByteArray(0)
            else -> {
                val userBuffer = ByteArrayOutputStream().use { out ->
                    when (val state = snapshot.controlUser) {
                        null -> Unit
                        // The default state emits an empty field 8.
                        NoUserIdentity -> {
                            // An empty field 8 keeps DEFAULT distinguishable from a null
                            // controlUser, which emits no field 8 at all.
                            out.writeLengthDelimited(8, ByteArray(0))
                        }
                        is UserIdentity -> {
                            // writeStringField skips empty strings, so an identity whose four
                            // strings are all empty is sent as an empty field 8, the same bytes as
                            // DEFAULT.
                            val identityBuffer = ByteArrayOutputStream().use { buffer ->
                                buffer.writeStringField(1, state.userId)
                                buffer.writeStringField(2, state.userName)
                                buffer.writeStringField(3, state.deviceId)
                                buffer.writeStringField(4, state.deviceName)
                                buffer.toByteArray()
                            }
                            out.writeLengthDelimited(8, identityBuffer)
                        }
                    }
                    // A null privacyScreenEnabled omits field 9, while false is still sent as an
                    // explicit 0.
                    snapshot.privacyScreenEnabled?.let { enabled ->
                        val stateBytes = byteArrayOf(0x08, if (enabled) 1 else 0)
                        out.writeLengthDelimited(9, stateBytes)
                    }
                    out.toByteArray()
                }
                userBuffer
            }
        }
        // Concatenated protobuf encodings parse as one message, so the appended fields are merged
        // into the result rather than rejected.
        return NegotiateMessage.parseFrom(extensionBytes + userFrameBytes)
    }

    /** The negotiate message for the session's snapshot (the channel's name for encodeNegotiate). */
    fun create(snapshot: Snapshot?): NegotiateMessage = encodeNegotiate(snapshot)

    /** The negotiate message for a snapshot (the session's name for encodeNegotiate). */
    fun negotiateMessage(snapshot: Snapshot?): NegotiateMessage = encodeNegotiate(snapshot)

    /** The names RemoteControlAction (mode 2) calls: the xdesk check, field 32's flag, a reply's peer facts. */
    @Throws(IOException::class)
    fun parseState(mode: Int, bytes: ByteArray) = validWire(mode, bytes)

    fun readPrivacyState(bytes: ByteArray): Boolean? = readAppliedFlag(bytes)

    fun parseReply(bytes: ByteArray): PeerInfo? = decodeDesk(bytes)

    /** Parses the desk peer facts from a decoded frame; null unless the desk version is 3. */
    fun decodeDesk(bytes: ByteArray): PeerInfo? = try {
        // Zero also means absent, so a frame with no varint field 3 returns null below.
        var deskVersion = 0
        var privacyScreenEnabled: Boolean? = null
        var sawXdesk = false
        var xdeskVersionSeen = false
        var xdeskVersion = 0L
        var capabilitiesSeen = false
        var capabilitiesEnabledSeen = false
        var capabilitiesEnabled = 0L
        var privacyScreenSeen = false
        var privacyScreenEnabledFlagSeen = false
        var privacyScreenEnabledFlag = 0L
        val input = CodedInputStream.newInstance(bytes)
        while (true) {
            val tag = input.readTag()
            if (tag == 0) break
            val wireType = WireFormat.getTagWireType(tag)
            when (WireFormat.getTagFieldNumber(tag)) {
                // Top-level deskVersion must be a varint; exact 3 is checked before construction.
                3 -> if (wireType == WireFormat.WIRETYPE_VARINT) deskVersion = input.readUInt32() else input.skipField(tag)
                10 -> if (wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    // Field 10 is not run through validWire, but a malformed byte here still
                    // throws and makes the whole decode null. The last varint field 1 wins.
                    val payload = CodedInputStream.newInstance(input.readByteArray())
                    while (true) {
                        val nestedTag = payload.readTag()
                        if (nestedTag == 0) break
                        if (WireFormat.getTagFieldNumber(nestedTag) == 1 &&
                            WireFormat.getTagWireType(nestedTag) == WireFormat.WIRETYPE_VARINT
                        ) {
                            privacyScreenEnabled = payload.readBool()
                        } else {
                            payload.skipField(nestedTag)
                        }
                    }
                } else {
                    input.skipField(tag)
                }
                // The xdesk submessage must pass strict validation before it is read.
                7 -> if (wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    val xdeskBytes = input.readByteArray()
                    val valid = try {
                        // The whole submessage is validated before any value is taken, so a bad
                        // later field cannot leave earlier fields half applied.
                        validWire(0, xdeskBytes)
                        true
                    } catch (e: IOException) {
                        false
                    }
                    // This throws as an IOException so that the outer catch returns null for the
                    // whole frame.
                    if (!valid) throw IOException("invalid xdesk")
                    sawXdesk = true
                    val xdesk = CodedInputStream.newInstance(xdeskBytes)
                    while (true) {
                        val xdeskTag = xdesk.readTag()
                        if (xdeskTag == 0) break
                        val fieldNumber = WireFormat.getTagFieldNumber(xdeskTag)
                        val xdeskWireType = WireFormat.getTagWireType(xdeskTag)
                        // Decode peer-declared version, feature, and state words.
                        if (fieldNumber == 1 && xdeskWireType == WireFormat.WIRETYPE_VARINT) {
                            // readUInt32 returns a signed Int, and masking restores the unsigned
                            // value. A wire value of 4294967295 reads as -1 and becomes
                            // 4294967295L.
                            xdeskVersion = xdesk.readUInt32().toLong() and 0xffffffffL
                            xdeskVersionSeen = true
                        } else if (fieldNumber == 6 && xdeskWireType == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                            // Only the first value found is kept.
                            capabilitiesSeen = true
                            // The seen flag is set even when the wrapper holds no value, so
                            // capabilitiesSeen and capabilitiesEnabledSeen can differ.
                            val value = readUInt32Field(xdesk.readByteArray())
                            if (!capabilitiesEnabledSeen && value != null) {
                                capabilitiesEnabled = value
                                capabilitiesEnabledSeen = true
                            }
                        } else if (fieldNumber == 7 && xdeskWireType == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                            // Only the first value found is kept.
                            privacyScreenSeen = true
                            val value = readUInt32Field(xdesk.readByteArray())
                            if (!privacyScreenEnabledFlagSeen && value != null) {
                                privacyScreenEnabledFlag = value
                                privacyScreenEnabledFlagSeen = true
                            }
                        } else {
                            xdesk.skipField(xdeskTag)
                        }
                    }
                } else {
                    input.skipField(tag)
                }
                else -> input.skipField(tag)
            }
        }
        // Only desk version 3 is accepted.
        if (deskVersion != 3) {
            null
        } else {
            // Every field must be present, and the xdesk version must be 0 or 1 (an absent version
            // stays 0 and passes). Bit 0 must be set in both words: a word of 3 passes, 2 fails.
            val permissionsEnabled = sawXdesk && capabilitiesSeen &&
                privacyScreenSeen && capabilitiesEnabledSeen && privacyScreenEnabledFlagSeen &&
                xdeskVersion <= 1L &&
                (capabilitiesEnabled and 1L) != 0L &&
                (privacyScreenEnabledFlag and 1L) != 0L
            PeerInfo(
                permissionsEnabled,
                privacyScreenEnabled,
                sawXdesk,
                xdeskVersionSeen,
                xdeskVersion,
                capabilitiesSeen,
                capabilitiesEnabled,
                privacyScreenSeen,
                privacyScreenEnabledFlag,
                capabilitiesEnabledSeen,
                privacyScreenEnabledFlagSeen
            )
        }
    } catch (e: IOException) {
        // Fail closed on malformed peer extension metadata instead of exposing partial state.
        null
    }

    /**
     * Strictly validates one message level and throws on any violation.
     * Mode 0 is the xdesk message, mode 1 a value wrapper, mode 2 a run of uint32 words.
     */
    @Throws(IOException::class)
    fun validWire(mode: Int, bytes: ByteArray) {
        val input = CodedInputStream.newInstance(bytes)
        when (mode) {
            2 -> {
                while (!input.isAtEnd) {
                    val word = input.readUInt64()
                    // readUInt64 returns a signed Long, so words of 2^63 and above show up
                    // negative. The two checks together keep each word within 0..4294967295.
                    if (word < 0L || word > 4294967295L) throw IOException("invalid word")
                }
            }
            else -> {
                while (true) {
                    val tag = input.readTag()
                    if (tag == 0) break
                    val fieldNumber = WireFormat.getTagFieldNumber(tag)
                    val wireType = WireFormat.getTagWireType(tag)
                    // In modes 0 and 1, a varint field 1 must fit in 32 bits. In mode 0 this check
                    // covers the xdesk version.
                    if (fieldNumber == 1 && wireType == WireFormat.WIRETYPE_VARINT && (mode == 0 || mode == 1)) {
                        val value = input.readUInt64()
                        if (value < 0L || value > 4294967295L) throw IOException("invalid uint32")
                    } else if (wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED && (
                            (mode == 0 && (fieldNumber == 6 || fieldNumber == 7)) ||
                                (mode == 1 && fieldNumber == 1)
                            )
                    ) {
                        // Each nesting goes down one level. Xdesk fields 6 and 7 are checked as
                        // wrappers, and a wrapper's length-delimited field 1 is checked as a
                        // packed run of words.
                        validWire(if (mode == 0) 1 else 2, input.readByteArray())
                    } else if (!input.skipField(tag)) {
                        throw IOException("invalid wire")
                    }
                }
            }
        }
    }

    /** Reads the first uint32 at field 1 of a wrapper message, plain or packed; null if there is none. */
    @Throws(InvalidProtocolBufferException::class)
    fun readUInt32Field(bytes: ByteArray): Long? {
        val input = CodedInputStream.newInstance(bytes)
        while (true) {
            val tag = input.readTag()
            // Reaching the end without a usable field 1 yields null.
            if (tag == 0) return null
            if (WireFormat.getTagFieldNumber(tag) != 1) {
                input.skipField(tag)
                continue
            }
            when (WireFormat.getTagWireType(tag)) {
                WireFormat.WIRETYPE_VARINT -> return input.readUInt32().toLong() and 0xffffffffL
                // Packed form: only a non-empty run yields its first word.
                WireFormat.WIRETYPE_LENGTH_DELIMITED -> {
                    val packedBytes = input.readByteArray()
                    val packed = CodedInputStream.newInstance(packedBytes)
                    // An empty packed run is passed over, and the loop keeps looking for a later
                    // field 1.
                    if (!packed.isAtEnd) return packed.readUInt32().toLong() and 0xffffffffL
                }
                else -> input.skipField(tag)
            }
        }
    }

    /**
     * Reads the boolean at field 1 of field 32. Returns it only when field 32 is the last of the
     * length-delimited fields 2..27 and 30..33; null otherwise or on malformed input.
     */
    fun readAppliedFlag(bytes: ByteArray): Boolean? = try {
        var value: Boolean? = null
        var paletteFieldNumber = 0
        val frame = CodedInputStream.newInstance(bytes)
        while (true) {
            val tag = frame.readTag()
            if (tag == 0) break
            val fieldNumber = WireFormat.getTagFieldNumber(tag)
            val wireType = WireFormat.getTagWireType(tag)
            // Fields outside 2..27 and 30..33, or not length-delimited, are skipped without
            // changing which listed field came last.
            if (wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED &&
                (fieldNumber in 2..27 || fieldNumber in 30..33)
            ) {
                // Switching to another field discards the value read so far.
                if (paletteFieldNumber != fieldNumber) {
                    // For example, fields 32 then 5 give null, and 5 then 32 give the value from
                    // 32. With 32, 5, 32, only the second 32 counts.
                    paletteFieldNumber = fieldNumber
                    value = null
                }
                if (fieldNumber == 32) {
                    val applied = CodedInputStream.newInstance(frame.readByteArray())
                    while (true) {
                        val appliedTag = applied.readTag()
                        if (appliedTag == 0) break
                        if (WireFormat.getTagFieldNumber(appliedTag) == 1) {
                            if (WireFormat.getTagWireType(appliedTag) == WireFormat.WIRETYPE_VARINT) {
                                // Last occurrence wins.
                                value = applied.readBool()
                            } else if (!applied.skipField(appliedTag)) {
                                throw IOException("invalid applied field")
                            }
                        } else if (!applied.skipField(appliedTag)) {
                            throw IOException("invalid applied field")
                        }
                    }
                } else {
                    frame.skipField(tag)
                }
            } else if (!frame.skipField(tag)) {
                throw IOException("invalid input field")
            }
        }
        // Field 32 can be last yet hold no varint field 1, in which case null is returned.
        if (paletteFieldNumber == 32) value else null
    } catch (e: IOException) {
        null
    }

    /** Fixed extension fields appended after the serialized negotiate message. */
    val headerBytes = byteArrayOf(
        0x3a, 0x0c, 0x08, 0x01, 0x32, 0x03, 0x0a, 0x01, 0x01, 0x3a, 0x03, 0x0a, 0x01, 0x01
    )

    /** Writes one length-delimited field into the buffer. */
    private fun ByteArrayOutputStream.writeLengthDelimited(fieldNumber: Int, payload: ByteArray) {
        // A fresh CodedOutputStream buffers internally, and only the flush below moves its bytes
        // into this stream.
        val codedOutput = CodedOutputStream.newInstance(this)
        codedOutput.writeTag(fieldNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED)
        // The length prefix is the payload's byte count as a varint: 5 bytes take one prefix byte,
        // 300 take two.
        codedOutput.writeUInt32NoTag(payload.size)
        codedOutput.writeRawBytes(payload)
        codedOutput.flush()
    }

    /** Writes one non-empty string subfield into the buffer. */
    fun ByteArrayOutputStream.writeStringField(fieldNumber: Int, text: String) {
        // An empty string writes nothing, so the field is absent rather than present with length
        // 0.
        if (text.isEmpty()) return
        // The length counts UTF-8 bytes, not characters: "é" is one char but two bytes.
        val value = text.toByteArray(Charsets.UTF_8)
        val codedOutput = CodedOutputStream.newInstance(this)
        codedOutput.writeTag(fieldNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED)
        codedOutput.writeUInt32NoTag(value.size)
        codedOutput.writeRawBytes(value)
        codedOutput.flush()
    }
}
