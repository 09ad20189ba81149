/*
 * Sends device commands (device list, OTA prepare and start, wallpaper ready), uploads files, and
 * routes the device's unsolicited notify frames. Each command method first makes sure the
 * transport is connected, then sends a SimpleRequest and awaits it. A request carries a command
 * number, a parser, optional timeouts, and optionally a body encoded in the transport's byte
 * order. Uploads go through one FileUploader that is shared with the notify handlers: they pass
 * file ids from write-file and OTA-fail notifies back to it on a background scope.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.seconds

/**
 * 设备命令通道。
 * 负责设备查询、OTA、文件上传、壁纸等命令，以及设备上报 Notify 的分发。
 */
class BindChannel(
    val connection: ProtocolClient,
) {
    /**
     * The single uploader instance is used by cancelFileUpload, uploadBytes and both notify
     * handlers, and shutdown hands it to connection.shutdown so in-flight uploads stop with the
     * link.
     */
    private val uploader = FileUploader(connection)
    /**
     * With a SupervisorJob, one failing notify coroutine does not cancel this scope or other
     * launched handlers; IO dispatcher keeps uploader callbacks off the listener's thread.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Notify 日志限流器：按命令字控制上报日志的输出。 */
    private val notifyFilter = RateLimiter()

    init {
        // The listener is registered during construction, so notifies are handled from then on;
        // every frame is cast to IndexedEntry, and a frame of any other type makes the cast throw
        // ClassCastException.
        connection.addNotifyListener { frame -> handleNotify(frame as IndexedEntry) }
    }

    // -------------------------------------------------------------------------
    // 连接
    // -------------------------------------------------------------------------

    /** 未处于已连接状态时发起连接。 */
    suspend fun ensureConnected() {
        // Any state other than ConnectedState, including one where a connection is still being set
        // up, triggers connect().
        if (connection.transport.state.value !is ConnectedState) {
            connection.transport.connect()
        }
    }

    /** Shuts the protocol client down: waiters cancelled, uploads stopped, link closed. */
    suspend fun shutdown() = connection.shutdown(uploader)

    /** 在独立的协程作用域中确保连接。 */
    suspend fun connect() = coroutineScope { ensureConnected() }

    // -------------------------------------------------------------------------
    // 设备信息查询
    // -------------------------------------------------------------------------

    /** 查询设备列表。 */
    suspend fun queryDeviceList(): SdkResult<*> {
        ensureConnected()
        // Command 4097 has no body; the parser ignores its first argument and decodes the body
        // with the response metadata.
        return connection.send(
            SimpleRequest(cmd = 4097, parser = { _, body, meta -> DeviceListParser.parse(body, meta) }),
        ).await()
    }

    // -------------------------------------------------------------------------
    // 通用命令
    // -------------------------------------------------------------------------

    /**
     * 取消正在进行的文件上传。
     *
     * @param type 待取消的文件类型
     * @param id 待取消的文件编号
     */
    suspend fun cancelFileUpload(type: CommandSettings, id: Int): SdkResult<Unit> =
        try {
            // Every Throwable, cancellation included, becomes a CommandError; a null message falls
            // back to a fixed text.
            uploader.cancel(type, id)
            SdkSuccess(Unit)
        } catch (e: Throwable) {
            SdkFailure(CommandError(e.message ?: "cancelFileUpload failed"))
        }

    // -------------------------------------------------------------------------
    // OTA
    // -------------------------------------------------------------------------

    /**
     * 将待 OTA 的设备信息推送给设备。
     *
     * @param info OTA 设备信息
     */
    internal suspend fun readyOta(info: OtaRequestInfo): SdkResult<*> {
        ensureConnected()
        DeviceLogKt.logTagged("ACCESSORY_SDK", "readyOta info.count=${info.deviceCount} ")
        info.subDevices.forEach {
            DeviceLogKt.logTagged(
                "ACCESSORY_SDK",
                " readyOta subDevice: type=${it.deviceType} fw=${it.firmwareVersion} sn=${it.serialNumber} channel=0",
            )
        }
        // Uses a 30-second call timeout, twice the 15 seconds of startOta and readyWallPaper; the
        // retry timeout is 5 seconds.
        return connection.send(
            SimpleRequest(
                cmd = 4098,
                body = info.toBytes(connection.transport.settings.byteOrder),
                parser = ResponseDecoders.statusParser,
                callTimeout = 30.seconds,
                retryTimeout = 5.seconds,
            ),
        ).await()
    }

    /** 通知设备 OTA 开始。 */
    internal suspend fun startOta(info: OtaRequestInfo): SdkResult<*> {
        ensureConnected()
        // Sends the same encoded OtaRequestInfo body as readyOta but under command 4099 and with a
        // 15-second call timeout.
        return connection.send(
            SimpleRequest(
                cmd = 4099,
                body = info.toBytes(connection.transport.settings.byteOrder),
                parser = ResponseDecoders.statusParser,
                callTimeout = 15.seconds,
                retryTimeout = 5.seconds,
            ),
        ).await()
    }

    // -------------------------------------------------------------------------
    // 壁纸
    // -------------------------------------------------------------------------

    /**
     * 通知设备准备接收壁纸文件。
     *
     * @param info 壁纸摘要
     */
    internal suspend fun readyWallPaper(info: ReadySendWallpaperInfo): SdkResult<*> {
        ensureConnected()
        DeviceLogKt.logTagged("ACCESSORY_SDK", "readyWallPaper() ")
        // The wallpaper summary is encoded with the transport byte order; this request has the
        // shortest retry timeout here, 3 seconds.
        return connection.send(
            SimpleRequest(
                cmd = 4106,
                body = info.encode(connection.transport.settings.byteOrder),
                parser = ResponseDecoders.statusParser,
                callTimeout = 15.seconds,
                retryTimeout = 3.seconds,
            ),
        ).await()
    }

    // -------------------------------------------------------------------------
    // 文件上传
    // -------------------------------------------------------------------------

    /**
     * 上传本地文件。
     *
     * @param filePath 文件完整路径
     * @param type 文件类型
     * @param ackEvery 每发送多少包等待一次 ACK，为空时使用连接配置
     * @param onProgress 上传进度（0~100，保留两位小数）
     * @param onAllocated 收到文件编号后立即回调
     */
    suspend fun uploadFile(
        filePath: String,
        type: CommandSettings,
        ackEvery: Int? = null,
        onProgress: (Float) -> Unit = {},
        onAllocated: (UInt) -> Unit = {},
    ): SdkResult<Unit> =
        try {
            // The whole file is read into memory before sending. An empty file fails with
            // InvalidFileError and no upload is attempted. uploadBytes catches its own errors, so
            // this catch mainly maps failures from FileBytes.read.
            val bytes = FileBytes.read(filePath)
            if (bytes.isEmpty()) {
                SdkFailure(InvalidFileError("File empty: $filePath"))
            } else {
                uploadBytes(bytes, type, ackEvery, onProgress, onAllocated)
            }
        } catch (e: Throwable) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "uploadFile failed: ${e.message}")
            SdkFailure(ErrorMapper.toFailure(e))
        }

    /**
     * 上传字节数据。
     *
     * @param bytes 文件字节内容
     * @param type 文件类型
     * @param ackEvery 每发送多少包等待一次 ACK，为空时使用连接配置
     * @param onProgress 上传进度（0~100，保留两位小数）
     * @param onAllocated 收到文件编号后立即回调
     */
    suspend fun uploadBytes(
        bytes: ByteArray,
        type: CommandSettings,
        ackEvery: Int? = null,
        onProgress: (Float) -> Unit = {},
        onAllocated: (UInt) -> Unit = {},
    ): SdkResult<Unit> {
        try {
            // Rejecting empty input before allocateFileId means no file id is taken for a request
            // that cannot be sent.
            if (bytes.isEmpty()) {
                return SdkFailure(InvalidFileError("File bytes is empty"))
            }
            val settings = connection.transport.settings
            val packetSize = settings.payloadLength
            // A null ackEvery falls back to the value the transport settings expose as type.
            val ackInterval = ackEvery ?: settings.type
            val id = uploader.allocateFileId(type)
            // The id is reported before any data is sent, so a caller can already pass it to
            // cancelFileUpload while the upload runs.
            onAllocated(id)
            DeviceLogKt.logTagged(
                "ACCESSORY_SDK",
                "uploadFile: type=$type id=$id size=${bytes.size} packetSize=$packetSize ackEvery=$ackInterval, noAckSendOneWayDelay=0",
            )
            // The UInt id is passed to ConfigInfo as Int, so ids above Int.MAX_VALUE become
            // negative there.
            uploader.upload(
                bytes,
                ConfigInfo(type, id.toInt(), packetSize, ackInterval),
            ) { sent, total ->
                // 已发送比例换算为百分比，限制在 0~100 并保留两位小数
                onProgress(((sent * 100.0f / total.coerceAtLeast(1)).coerceIn(0.0f, 100.0f) * 100.0f).roundToInt() / 100.0f)
            }
            DeviceLogKt.logTagged("ACCESSORY_SDK", "uploadFile Success  type=$type id=$id")
            return SdkSuccess(Unit)
        } catch (e: CancellationException) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "uploadFile cancel: ${e.message}")
            return SdkFailure(ErrorMapper.toFailure(e))
        } catch (e: Throwable) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "uploadFile failed: ${e.message}")
            return SdkFailure(ErrorMapper.toFailure(e))
        }
    }

    // -------------------------------------------------------------------------
    // Notify 分发
    // -------------------------------------------------------------------------

    /**
     * 按命令字分发设备上报的 Notify。
     *
     * @param notify 原始 Notify 消息
     */
    private fun handleNotify(notify: IndexedEntry) {
        // The rate limiter, keyed by index, only gates the receipt log and the unhandled-notify
        // log; the parsed logs for known commands are always written.
        val shouldLog = notifyFilter.shouldDeliver(notify.index)
        val command = NotifyCommandParser.commandOf(notify.index)
        if (shouldLog) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "Notify 收到设备上报 cmd=${command.name}, size=${notify.frame.data.size}")
        }
        val data = notify.frame.data
        when (command) {
            // Write-file notifies pass the frame to a handler that forwards the file id to the
            // uploader.
            NotifyWriteFileCommand -> handleNotifyWriteFile(notify.frame)
            // Both OTA-fail command variants share one handler; the command name is passed along
            // only so the log shows which one arrived.
            NotifyOtaFailCommand, NotifyOtaFailAltCommand ->
                handleNotifyOtaFail(notify.frame, command.name)
            BatteryNotifyCommand -> {
                // Battery, storage and sub-device notifies are parsed only for logging. Each uses
                // a ParseContext built from 1 and the notify index.
                val battery = DeviceInfoParser.parse(data, ParseContext(1, notify.index))
                DeviceLogKt.logTagged(
                    "ACCESSORY_SDK",
                    "Notify TrcNotifyBattery:deviceType=${battery.deviceType} serialNumber=${battery.serialNumber} batteryLevel=${battery.batteryLevel} batteryType=${battery.batteryType} powerType=${battery.powerType} subDeviceCount=${battery.subDeviceCount} ",
                )
            }
            StorageNotifyCommand -> {
                val storage = MeetingFileParser.parseMeetingFile(data, ParseContext(1, notify.index))
                DeviceLogKt.logTagged(
                    "ACCESSORY_SDK",
                    "Notify TrcNotifyStorage: deviceType=${storage.deviceType} serialNumber=${storage.serialNumber} freeSpace=${storage.freeSpace} totalSpace=${storage.totalSpace} subDeviceCount=${storage.subDeviceCount} ",
                )
            }
            SubDeviceInfoNotifyCommand -> {
                val devices = DeviceListParser.parse(data, ParseContext(1, notify.index))
                DeviceLogKt.logTagged(
                    "ACCESSORY_SDK",
                    "Notify TrcNotifySubDeviceInfo: deviceType=${devices.deviceType} firmwareVersion=${devices.firmwareVersion} serialNumber=${devices.serialNumber} subDeviceCount=${devices.subDevices.size} ",
                )
            }
            PbOtaResultNotifyCommand -> {
                // An empty payload ends handling here; nothing else happens for this notify.
                if (data.isEmpty()) {
                    DeviceLogKt.logTagged("ACCESSORY_SDK", "Notify TrcNotifyPbOtaResult payload empty")
                    return
                }
                // The first byte is read as unsigned, so byte -1 gives code 255. A code that
                // matches no PbOtaStatus entry is logged as UNKNOWN.
                val statusCode = data[0].toInt() and 0xFF
                val status = PbOtaStatus.entries.firstOrNull { it.code == statusCode }
                DeviceLogKt.logTagged(
                    "ACCESSORY_SDK",
                    "Notify TrcNotifyPbOtaResult: statusCode=${status ?: PbOtaStatus.UNKNOWN}",
                )
            }
            else -> if (shouldLog) DeviceLogKt.logTagged("ACCESSORY_SDK", "Notify Unhandled notify: ${command.name}")
        }
    }

    /** 处理 NotifyWriteFile。 */
    private fun handleNotifyWriteFile(payload: Frame) {
        val data = payload.data
        // Needs at least 5 bytes: a 4-byte id at offset 0 and an error byte at offset 4.
        if (data.size < 5) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "Notify NotifyWriteFile payload too short: ${data.size}")
            return
        }
        // Both fields are read with the transport's byte order, so the id's value depends on that
        // setting.
        val id = ByteReader.readInt(data, 0, connection.transport.settings.byteOrder).toUInt()
        val error = ByteReader.readUnsignedByte(data, 4, connection.transport.settings.byteOrder).toUByte()
        DeviceLogKt.logTagged("ACCESSORY_SDK", "Notify NotifyWriteFile: id=$id, errorCode=$error")
        // The error code is only logged; the uploader receives just the id. Launching on the scope
        // keeps the suspending uploader call out of the listener callback.
        scope.launch {
            uploader.onDeviceNotify(id)
        }
    }

    /** 处理 NotifyOtaFail。 */
    private fun handleNotifyOtaFail(payload: Frame, notifyName: String) {
        val data = payload.data
        // Same 5-byte layout as NotifyWriteFile: a 4-byte id, then one error byte.
        if (data.size < 5) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "Notify NotifyOtaFail payload too short: ${data.size}")
            return
        }
        val id = ByteReader.readInt(data, 0, connection.transport.settings.byteOrder).toUInt()
        val error = ByteReader.readUnsignedByte(data, 4, connection.transport.settings.byteOrder).toUByte()
        DeviceLogKt.logTagged("ACCESSORY_SDK", "Notify NotifyOtaFail $notifyName: id=$id, errorCode=$error")
        // The OTA-fail id reaches the uploader the same way a write-file notify does, through
        // onDeviceNotify on the background scope.
        scope.launch { uploader.onDeviceNotify(id) }
    }
}
