/*
 * Holds a recorder's recording-mode settings. toBytes packs them into a fixed 18-byte record in
 * the given byte order. toString and describe format the settings for logs. The companion builds
 * copies with a new running state, and it builds instances from Java with a signed duration.
 */
package com.melsatra.insta360micsdk.internal

data class RecModeAttribute(
    val shortTime: RecordInterval,
    val recUptime: AutoPowerOffDelay,
    val loopRecord: Boolean,
    val fileAutoDel: Boolean,
    val fileEncrypt: Boolean,
    val runningState: RecRunningState,
    val recorderMode: AudioSource,
    val losslessAudio: Boolean,
    val voiceprintRecognition: Boolean,
    val smartStop: Boolean,
    val autoDelAudioFile: Boolean,
    val soundDirection: DirectionMode,
    val mscMode: Boolean,
    val recordDuration: UInt
) {
    override fun toString(): String {
        return "TXDeviceTxRecModeAttribute(shortTime=$shortTime, recUptime=$recUptime, loopRecord=$loopRecord, fileAutoDel=$fileAutoDel, fileEncrypt=$fileEncrypt, runningState=$runningState, recorderMode=$recorderMode, losslessAudio=$losslessAudio, voiceprintRecognition=$voiceprintRecognition, smartStop=$smartStop, autoDelAudioFile=$autoDelAudioFile, soundDirection=$soundDirection, mscMode=$mscMode, recordDuration=$recordDuration)"
    }

    /**
     * Unlike toString, this expands runningState into its recStatus and recIsPause fields.
     */
    fun describe(): String =
        "shortTime=$shortTime, recUptime=$recUptime, loopRecord=$loopRecord, fileAutoDel=$fileAutoDel, " +
            "fileEncrypt=$fileEncrypt, runningState[recStatus=${runningState.recStatus}, recIsPause=${runningState.recIsPause}], " +
            "recorderMode=$recorderMode, losslessAudio=$losslessAudio, voiceprintRecognition=$voiceprintRecognition, " +
            "smartStop=$smartStop, autoDelAudioFile=$autoDelAudioFile, soundDirection=$soundDirection, mscMode=$mscMode, " +
            "recordDuration=$recordDuration"

    /**
     * Layout by offset: 0 shortTime, 1 recUptime, 2–4 loop/autoDel/encrypt, 5–6 runningState, 7
     * recorderMode, 8–11 lossless/voiceprint/smartStop/autoDelAudio, 12 soundDirection, 13
     * mscMode, 14–17 recordDuration. Each Boolean is written as 1 or 0.
     */
    fun toBytes(order: ByteOrder2): ByteArray {
        val buffer = ByteArray(18)
        // copyInto with endIndex = 1 copies only the first byte of the helper's output, however
        // long that output is.
        ByteReader.singleByteToBytes(shortTime.code, order).copyInto(buffer, 0, endIndex = 1)
        ByteReader.singleByteToBytes(recUptime.code, order).copyInto(buffer, 1, endIndex = 1)
        ByteReader.singleByteToBytes(if (loopRecord) 1 else 0, order).copyInto(buffer, 2, endIndex = 1)
        ByteReader.singleByteToBytes(if (fileAutoDel) 1 else 0, order).copyInto(buffer, 3, endIndex = 1)
        ByteReader.singleByteToBytes(if (fileEncrypt) 1 else 0, order).copyInto(buffer, 4, endIndex = 1)
        // Only the first two bytes of runningState's encoding are copied, filling offsets 5 and 6.
        runningState.toBytes(order).copyInto(buffer, 5, endIndex = 2)
        ByteReader.singleByteToBytes(recorderMode.code, order).copyInto(buffer, 7, endIndex = 1)
        ByteReader.singleByteToBytes(if (losslessAudio) 1 else 0, order).copyInto(buffer, 8, endIndex = 1)
        ByteReader.singleByteToBytes(if (voiceprintRecognition) 1 else 0, order).copyInto(buffer, 9, endIndex = 1)
        ByteReader.singleByteToBytes(if (smartStop) 1 else 0, order).copyInto(buffer, 10, endIndex = 1)
        ByteReader.singleByteToBytes(if (autoDelAudioFile) 1 else 0, order).copyInto(buffer, 11, endIndex = 1)
        ByteReader.singleByteToBytes(soundDirection.code, order).copyInto(buffer, 12, endIndex = 1)
        ByteReader.singleByteToBytes(if (mscMode) 1 else 0, order).copyInto(buffer, 13, endIndex = 1)
        // The UInt goes through its bit pattern: 4000000000u becomes -294967296, so the four bytes
        // stay the same.
        ByteReader.intToBytes(recordDuration.toInt(), order).copyInto(buffer, 14, endIndex = 4)
        return buffer
    }

    /**
     * copyWithRunningState returns a new instance and leaves the original as it was. The "of"
     * method turns -1 into recordDuration 4294967295u.
     */
    companion object {
        fun copyWithRunningState(attribute: RecModeAttribute, runningState: RecRunningState): RecModeAttribute =
            attribute.copy(runningState = runningState)

        /** Java parsers pass recordDuration as its signed bit pattern. */
        @JvmStatic
        fun of(
            shortTime: RecordInterval, recUptime: AutoPowerOffDelay, loopRecord: Boolean, fileAutoDel: Boolean,
            fileEncrypt: Boolean, runningState: RecRunningState, recorderMode: AudioSource, losslessAudio: Boolean,
            voiceprintRecognition: Boolean, smartStop: Boolean, autoDelAudioFile: Boolean, soundDirection: DirectionMode,
            mscMode: Boolean, recordDuration: Int,
        ) = RecModeAttribute(
            shortTime, recUptime, loopRecord, fileAutoDel, fileEncrypt, runningState, recorderMode, losslessAudio,
            voiceprintRecognition, smartStop, autoDelAudioFile, soundDirection, mscMode, recordDuration.toUInt(),
        )
    }
}
