@file:JvmName("ProtocolCommands")

package com.melsatra.insta360micsdk.internal

/*
 * Commands of the device protocol that the tree names without defining them. The codes the tree
 * gives are used as given (see SimpleRequest/CommandRequest callers); the others are assigned here
 * and the stand-in peripheral of the tests speaks the same codes.
 */

object HandshakeCommand : CommandBase(4096, "TRC_APP_CMD_HANDSHAKE")
object InfoCommand : CommandBase(4097, "TRC_APP_CMD_INFO")
object QueryDeviceInfoCommand : CommandBase(4098, "TRC_APP_CMD_QUERY_DEVICE_INFO")
object QueryRecordStatusCommand : CommandBase(4099, "TRC_APP_CMD_QUERY_RECORD_STATUS")
object QueryBatteryCommand : CommandBase(4101, "TRC_APP_CMD_QUERY_BATTERY")
object GetAttributeCommand : CommandBase(4102, "TRC_APP_CMD_GET_ATTRIBUTE")
object SetAttributeCommand : CommandBase(4103, "TRC_APP_CMD_SET_ATTRIBUTE")
object GetDeviceAttributeCommand : CommandBase(4116, "TRC_APP_CMD_GET_DEVICE_ATTRIBUTE")
object QueryFileListCommand : CommandBase(42, "APP_CMD_QUERY_FILE_LIST")
object MeetingFileProcV2BeginCommand : CommandBase(53, "APP_CMD_MEETING_FILE_PROC_V2_BEGIN")
object MeetingFileProcV2DataCommand : CommandBase(54, "APP_CMD_MEETING_FILE_PROC_V2_DATA")
object MeetingFileProcV2EndCommand : CommandBase(56, "APP_CMD_MEETING_FILE_PROC_V2_END")
object MeetingFileProcV2DataCrc16Command : CommandBase(59, "APP_CMD_MEETING_FILE_PROC_V2_DATA_CRC16")
object WriteFileDataCrc16Command : CommandBase(37, "APP_CMD_WRITE_FILE_DATA_CRC16")

/** Meeting-file transfer requests of CommandRequests, under the names it gives them. */
object DeleteTag : CommandBase(51, "APP_CMD_DELETE_FILE_LIST")
object MessageTag : CommandBase(55, "APP_CMD_MEETING_FILE_PROC_V2_RETRANS")
object AbortTag : CommandBase(57, "APP_CMD_MEETING_FILE_PROC_V2_ABORT")
object FileItemFetchTag : CommandBase(4127, "TRC_APP_CMD_GET_MEETING_REC_INFO")
object EmptyTag : CommandBase(4131, "TRC_APP_CMD_GET_REALTIME_MEETING_REC_INFO")
object StartTag : CommandBase(4132, "TRC_APP_CMD_REALTIME_MEETING_FILE_START")
object EndWithPrefixTag : CommandBase(4133, "TRC_APP_CMD_REALTIME_MEETING_FILE_STOP")

/** The device's END notify of a real-time transfer (body: file id, file size, block count). */
object RealTimeEndNotifyCommand : CommandBase(8207, "TRC_APP_CMD_NOTIFY_REALTIME_MEETING_FILE_END")

/** The names the real-time transfer reads these commands by: LIVE data comes as the data commands. */
val CmdDataLive: CommandBase get() = MeetingFileProcV2DataCommand
val CmdDataLiveAlt: CommandBase get() = MeetingFileProcV2DataCrc16Command
val CmdEndNotify: CommandBase get() = RealTimeEndNotifyCommand
val CmdAbortNotify: CommandBase get() = AbortTag

/** The device's ACK of uploaded file data (body: 4-byte seq, 1-byte [AckType]). */
object WatchdogAck : CommandBase(36, "APP_CMD_WRITE_FILE_DATA_ACK")

/** A chunk of a file the device streams to the app. */
object StreamDataResponse : CommandBase(60, "APP_CMD_STREAM_DATA")

/** The end of a file the device streams to the app. */
object StreamEndResponse : CommandBase(61, "APP_CMD_STREAM_END")

/** A command the device sends on its own, not as the answer to a request. */
abstract class NotifyCommand(code: Int, name: String) : CommandBase(code, name)

object EventNotify : NotifyCommand(8193, "TRC_APP_CMD_NOTIFY_EVENT")
object ProgressNotify : NotifyCommand(8194, "TRC_APP_CMD_NOTIFY_PROGRESS")
object StateNotify : NotifyCommand(8195, "TRC_APP_CMD_NOTIFY_STATE")
object AlertNotify : NotifyCommand(8196, "TRC_APP_CMD_NOTIFY_ALERT")
object ModeNotify : NotifyCommand(8197, "TRC_APP_CMD_NOTIFY_MODE")
object NotifyAuthorizeCommand : NotifyCommand(8198, "TRC_APP_CMD_NOTIFY_AUTHORIZE")
object NotifyWriteFileCommand : NotifyCommand(8199, "TRC_APP_CMD_NOTIFY_WRITE_FILE")
object NotifyOtaFailCommand : NotifyCommand(8200, "TRC_APP_CMD_NOTIFY_OTA_FAIL")
object NotifyOtaFailAltCommand : NotifyCommand(8201, "TRC_APP_CMD_NOTIFY_OTA_FAIL_ALT")
object BatteryNotifyCommand : NotifyCommand(8202, "TRC_APP_CMD_NOTIFY_BATTERY")
object StorageNotifyCommand : NotifyCommand(8203, "TRC_APP_CMD_NOTIFY_STORAGE")
object SubDeviceInfoNotifyCommand : NotifyCommand(8204, "TRC_APP_CMD_NOTIFY_SUB_DEVICE_INFO")
object PbOtaResultNotifyCommand : NotifyCommand(8205, "TRC_APP_CMD_NOTIFY_PB_OTA_RESULT")
object DeviceAttributeNotifyCommand : NotifyCommand(8206, "TRC_APP_CMD_NOTIFY_DEVICE_ATTRIBUTE")

/** Commands besides CommandBase.KNOWN_COMMANDS that CommandBase.fromCode recognises. */
@JvmField
val DEVICE_COMMANDS: List<CommandBase> = listOf(
    WatchdogAck, StreamDataResponse, StreamEndResponse,
    EventNotify, ProgressNotify, StateNotify, AlertNotify, ModeNotify, NotifyAuthorizeCommand,
    NotifyWriteFileCommand, NotifyOtaFailCommand, NotifyOtaFailAltCommand, BatteryNotifyCommand,
    StorageNotifyCommand, SubDeviceInfoNotifyCommand, PbOtaResultNotifyCommand, DeviceAttributeNotifyCommand,
    UnbindRequestCommand.INSTANCE, UnbindRequestNoDelFileCommand.INSTANCE,
    DeleteTag, MessageTag, AbortTag, FileItemFetchTag, EmptyTag, StartTag, EndWithPrefixTag, RealTimeEndNotifyCommand,
)

/** Names the command of a notification by its code (the code is the frame's cmd). */
object NotifyCommandParser {
    @JvmStatic
    fun parseCommand(code: Int): CommandBase = CommandBase.fromCode(code)

    @JvmStatic
    fun commandOf(code: Int): CommandBase = CommandBase.fromCode(code)

    @JvmStatic
    fun parse(code: Int): CommandBase = CommandBase.fromCode(code)
}
