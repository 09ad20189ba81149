package mkv

import android.util.SparseArray
import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.TrackOutput

/**
 * The state of a Matroska extractor that ConfigSnapshot's parse*Element branches (its EBML element
 * handlers) work on: the tracks, the block being read, the cues and the seek entry (media3's
 * MatroskaExtractor keeps these private).
 */
class MkvExtractor(@JvmField val seekForCuesEnabled: Boolean = false) {
    @JvmField val varintReader = VarintReader()
    @JvmField val tracks = SparseArray<MkvTrack>()
    @JvmField val scratch = ParsableByteArray(4)
    @JvmField val seekEntryIdBytes = ParsableByteArray(4)
    @JvmField val blockAdditionalData = ParsableByteArray()
    lateinit var extractorOutput: ExtractorOutput
    private var track: MkvTrack? = null
    var currentTrack: MkvTrack
        get() = track!!
        set(value) { track = value }
    @JvmField var isWebm = false
    @JvmField var timecodeScale = C.TIME_UNSET
    @JvmField var durationUs = C.TIME_UNSET
    @JvmField var segmentContentPosition = -1L
    @JvmField var segmentContentSize = -1L
    @JvmField var seekEntryId = -1
    @JvmField var seekEntryPosition = -1L
    @JvmField var cuesFound = false
    @JvmField var cuesContentPosition = -1L
    @JvmField var seekForCues = false
    @JvmField var sentSeekMap = false
    @JvmField var cueTimeUs = C.TIME_UNSET
    @JvmField var cueClusterPosition = -1L
    @JvmField var cueRelativePosition = -1L
    @JvmField var cueTrackNumber = -1
    @JvmField var clusterTimecodeUs = C.TIME_UNSET
    @JvmField var blockState = 0
    @JvmField var blockTrackNumber = 0
    @JvmField var blockTrackNumberLength = 0
    @JvmField var blockDurationUs = C.TIME_UNSET
    @JvmField var blockTimeUs = 0L
    @JvmField var blockFlags = 0
    @JvmField var blockSampleCount = 0
    @JvmField var blockSampleIndex = 0
    @JvmField var blockSampleSizes = IntArray(0)
    @JvmField var blockAdditionalId = 0
    @JvmField var blockHasReferenceBlock = false
    @JvmField var blockGroupDiscardPaddingNs = 0L

    fun assertInTrackEntry(id: Int) {
        if (track == null) throw ParserException.createForMalformedContainer("Element $id must be in a TrackEntry", null)
    }

    fun assertInCues(id: Int) {
        if (!cuesFound) throw ParserException.createForMalformedContainer("Element $id must be in a Cues", null)
    }

    fun scaleTimecodeToUs(timecode: Long): Long {
        if (timecodeScale == C.TIME_UNSET) {
            throw ParserException.createForMalformedContainer("Can't scale timecode prior to timecodeScale being set.", null)
        }
        return Util.scaleLargeTimestamp(timecode, timecodeScale, 1000)
    }

    /** Reads into scratch until it holds [length] bytes of the block header. */
    fun readScratch(input: ExtractorInput, length: Int) {
        if (scratch.limit() >= length) return
        if (scratch.capacity() < length) {
            scratch.reset(scratch.data.copyOf(maxOf(scratch.capacity() * 2, length)), scratch.limit())
        }
        input.readFully(scratch.data, scratch.limit(), length - scratch.limit())
        scratch.setLimit(length)
    }

    /** Writes one sample (after the track's stripped header bytes) to the track; returns its size. */
    fun writeSampleData(input: ExtractorInput, track: MkvTrack, size: Int, isBlockGroup: Boolean): Int {
        val output = track.output!!
        var written = 0
        track.sampleStrippedBytes?.let {
            output.sampleData(ParsableByteArray(it), it.size)
            written += it.size
        }
        var remaining = size
        while (remaining > 0) {
            val n = output.sampleData(input, remaining, false)
            remaining -= n
            written += n
        }
        return written
    }

    fun commitSample(track: MkvTrack, timeUs: Long, flags: Int, size: Int, offset: Int) {
        track.output!!.sampleMetadata(timeUs, flags, size, offset, track.cryptoData)
    }
}

/** One track of a Matroska file as its TrackEntry gives it. */
class MkvTrack {
    @JvmField var output: TrackOutput? = null
    @JvmField var isWebm = false
    @JvmField var name: String? = null
    @JvmField var codecId: String? = null
    @JvmField var number = 0
    @JvmField var type = 0
    @JvmField var defaultSampleDurationNs = 0
    @JvmField var maxBlockAdditionId = 0
    @JvmField var blockAddIdType = 0
    @JvmField var dolbyVisionConfigBytes: ByteArray? = null
    @JvmField var sampleStrippedBytes: ByteArray? = null
    @JvmField var hasContentEncryption = false
    @JvmField var cryptoData: TrackOutput.CryptoData? = null
    @JvmField var codecPrivate: ByteArray? = null
    @JvmField var width = -1
    @JvmField var height = -1
    @JvmField var bitsPerChannel = -1
    @JvmField var displayWidth = -1
    @JvmField var displayHeight = -1
    @JvmField var displayUnit = 0
    @JvmField var projectionType = -1
    @JvmField var projectionPoseYaw = 0f
    @JvmField var projectionPosePitch = 0f
    @JvmField var projectionPoseRoll = 0f
    @JvmField var projectionData: ByteArray? = null
    @JvmField var stereoMode = -1
    @JvmField var hasColorInfo = false
    @JvmField var colorSpace = -1
    @JvmField var colorTransfer = -1
    @JvmField var colorRange = -1
    @JvmField var maxContentLuminance = 1000
    @JvmField var maxFrameAverageLuminance = 200
    @JvmField var primaryRChromaticityX = -1f
    @JvmField var primaryRChromaticityY = -1f
    @JvmField var primaryGChromaticityX = -1f
    @JvmField var primaryGChromaticityY = -1f
    @JvmField var primaryBChromaticityX = -1f
    @JvmField var primaryBChromaticityY = -1f
    @JvmField var whitePointChromaticityX = -1f
    @JvmField var whitePointChromaticityY = -1f
    @JvmField var maxMasteringLuminance = -1f
    @JvmField var minMasteringLuminance = -1f
    @JvmField var channelCount = 1
    @JvmField var audioBitDepth = -1
    @JvmField var sampleRate = 8000
    @JvmField var codecDelayNs = 0L
    @JvmField var seekPreRollNs = 0L
    @JvmField var flagForced = false
    @JvmField var flagDefault = true
    @JvmField var language = "eng"
    @JvmField var waitingForAnalysis = false
}

/** Reads EBML variable-length integers (1 to 8 bytes; the leading bits give the length). */
class VarintReader {
    private val bytes = ByteArray(8)
    /** The byte length of the last varint read. */
    var lastLength = 0
        private set

    fun readUnsignedVarint(input: ExtractorInput, allowEndOfInput: Boolean, removeLengthMask: Boolean, maximumAllowedLength: Int): Long {
        if (!input.readFully(bytes, 0, 1, allowEndOfInput)) return C.RESULT_END_OF_INPUT.toLong()
        val first = bytes[0].toInt() and 0xff
        val length = (0 until 8).firstOrNull { first and (0x80 ushr it) != 0 }?.plus(1) ?: 0
        if (length == 0 || length > maximumAllowedLength) return C.RESULT_MAX_LENGTH_EXCEEDED.toLong()
        if (length > 1) input.readFully(bytes, 1, length - 1)
        lastLength = length
        var value = (if (removeLengthMask) first and (0x80 ushr (length - 1)).inv() else first).toLong()
        for (i in 1 until length) value = (value shl 8) or (bytes[i].toLong() and 0xff)
        return value
    }
}
