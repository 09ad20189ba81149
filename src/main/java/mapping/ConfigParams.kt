package mapping

import com.melsatra.insta360micsdk.connection.DeviceBindInfo
import com.melsatra.insta360micsdk.firmware.FirmwareInfo
import com.melsatra.insta360micsdk.recording.RecordingStatus
import com.melsatra.insta360micsdk.recordingfile.LiveRecordingFile
import com.melsatra.insta360micsdk.recordingfile.RecordingFile

/** The mic bridge's maps of SDK values, as Dart reads them, and back. */
object ConfigParams {
    @JvmStatic
    fun bindInfoToMap(info: DeviceBindInfo): HashMap<String, Any?> = hashMapOf(
        "deviceType" to info.deviceType,
        "serialNumber" to info.serialNumber,
        "bindId" to info.bindId,
        "userId" to info.userId,
        "maskedAccount" to info.maskedAccount,
        "bindStatus" to info.bindStatus.name.lowercase(),
    )

    /** A recording file or the live one: when it was recorded, its part and (offline) duration. */
    @JvmStatic
    fun recordingFileToMap(file: Any?): HashMap<String, Any?> = when (file) {
        is RecordingFile -> hashMapOf(
            "recordedAt" to file.recordedAt,
            "durationSeconds" to file.durationSeconds,
            "partIndex" to file.partIndex,
        )
        is LiveRecordingFile -> hashMapOf(
            "fileName" to file.fileName,
            "recordedAt" to file.recordedAt,
            "partIndex" to file.partIndex,
        )
        else -> hashMapOf()
    }

    /** Dart's file map back to a recording file; recordedAt and durationSeconds are required. */
    @JvmStatic
    fun recordingFileFromMap(map: Map<*, *>): RecordingFile {
        val recordedAt = map["recordedAt"] as? Number ?: throw IllegalArgumentException("file.recordedAt must be a number")
        val duration = map["durationSeconds"] as? Number ?: throw IllegalArgumentException("file.durationSeconds must be a number")
        val part = map["partIndex"] as? Number
        return RecordingFile(recordedAt.toLong(), duration.toInt(), part?.toInt() ?: 0)
    }

    /** The file description an offline download's events carry. */
    @JvmStatic
    fun offlineRecordingExtras(file: RecordingFile): HashMap<String, Any?> = recordingFileToMap(file)

    /** A recording status (none: not recording). */
    @JvmStatic
    fun recordingStatusToMap(status: Any?): HashMap<String, Any?> {
        val s = status as? RecordingStatus ?: RecordingStatus()
        return hashMapOf(
            "isRecording" to s.isRecording,
            "isPaused" to s.isPaused,
            "recordedSeconds" to s.recordedSeconds,
        )
    }

    @JvmStatic
    fun firmwareInfoToMap(info: FirmwareInfo): HashMap<String, Any?> = hashMapOf(
        "version" to info.version,
        "releaseNotes" to info.releaseNotes,
        "downloadUrl" to info.downloadUrl,
        "fileMd5" to info.fileMd5,
        "updateTime" to info.updateTime,
    )
}
