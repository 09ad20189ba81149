/*
 * Extension functions on AccessoryController that query, start and stop a realtime audio stream
 * through one cached RtsController built from the current connection. The query and start
 * functions create the streamer on first use and store it in rtsStreamer for later calls. Starting
 * first tears down any earlier jobs. It then launches one coroutine that mirrors stats into
 * _rtsStats and another that forwards packets to the shared _rtsPackets flow while keeping
 * _rtsState up to date. Errors are wrapped in RtsException, but coroutine cancellation is always
 * rethrown unchanged.
 */
package com.melsatra.insta360micsdk.rts

import com.melsatra.insta360micsdk.AccessoryController
import com.melsatra.insta360micsdk.internal.GlobalLogger
import com.melsatra.insta360micsdk.internal.RtsController
import com.melsatra.insta360micsdk.internal.RtsStartException

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * With no current context this throws code 7000; any other failure becomes QUERY_FAILED.
 * isTransmitting is true only for status code 0, so a status of 3 gives false.
 */
suspend fun AccessoryController.queryRtsStatus(): RtsStatus {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "queryRtsStatus()")
    // Reuse the cached streamer, or create one for the current connection
    val streamer = currentContext?.let { context ->
        rtsStreamer ?: RtsController(context.moduleService.connection.connection, context.moduleService.transferer)
            .also { rtsStreamer = it }
    } ?: run {
        throw RtsException(7000, "Device not connected")
    }
    return try {
        val status = streamer.queryRtsStatus()
        RtsStatus(
            statusCode = status.statusCode,
            isTransmitting = status.statusCode == 0,
        )
    } catch (exception: CancellationException) {
        // Rethrowing keeps cancellation of the caller from being reported as a failed query.
        throw exception
    } catch (throwable: Throwable) {
        throw RtsException(RtsException.QUERY_FAILED, "Failed to query RTS status", cause = throwable)
    }
}

fun AccessoryController.startRealtimeAudio(): Flow<RtsPacket> {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "startRealtimeAudio()")
    // Reuse the cached streamer, or create one for the current connection
    val streamer = currentContext?.let { context ->
        rtsStreamer ?: RtsController(context.moduleService.connection.connection, context.moduleService.transferer)
            .also { rtsStreamer = it }
    } ?: run {
        // Unlike queryRtsStatus, a missing connection is reported through the state and an empty
        // flow instead of a throw.
        val failure = RtsException(7000, "Device not connected")
        _rtsState.value = RtsState.Failed(failure)
        GlobalLogger.INSTANCE.w("AccessoryController", "startRealtimeAudio() \u5931\u8d25\uff1a\u672a\u8fde\u63a5\u8bbe\u5907")
        return emptyFlow()
    }
    // Cancels earlier collectors so that only one packet job and one stats job run at a time.
    stopRealtimeAudioInternal()

    rtsStatsJob = streamer
        .stats
        .map { stats ->
            RtsStats(
                received = stats.received,
                duplicates = stats.duplicates,
                gaps = stats.gaps,
                minSeq = stats.minSeq,
                maxSeq = stats.maxSeq,
                bytes = stats.bytes,
                crcErrors = stats.crcErrors,
                receiveLeadMs = stats.receiveLeadMs,
            )
        }
        .onEach { _rtsStats.value = it }
        .launchIn(scope)

    // State becomes Streaming before the job starts, so observers see it even before the first
    // packet arrives.
    _rtsState.value = RtsState.Streaming
    rtsJob = scope.launch {
        try {
            streamer.observeRts().collect { packet ->
                _rtsPackets.emit(
                    RtsPacket(
                        seq = packet.seq,
                        data = packet.data,
                    )
                )
            }
            // A normal end of the packet flow returns to Idle only if no other path has already
            // changed the state.
            if (_rtsState.value is RtsState.Streaming) {
                _rtsState.value = RtsState.Idle
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (throwable: Throwable) {
            // A start rejection that carries a device status code becomes DEVICE_REJECTED with
            // that code in deviceCode; any other error becomes UNKNOWN.
            val rtsStartException = throwable as? RtsStartException
            val statusCode = rtsStartException?.statusCode
            val failure = if (statusCode != null) {
                RtsException(RtsException.DEVICE_REJECTED, "Device rejected real-time audio stream", deviceCode = statusCode, cause = throwable)
            } else {
                RtsException(RtsException.UNKNOWN, throwable.message ?: "Real-time audio stream failed", cause = throwable)
            }
            _rtsState.value = RtsState.Failed(failure)
            GlobalLogger.INSTANCE.e("AccessoryController", "startRealtimeAudio() \u5931\u8d25 statusCode=$statusCode", throwable)
        }
    }

    // Every call returns a view of the same shared packet flow.
    return _rtsPackets.asSharedFlow()
}

fun AccessoryController.stopRealtimeAudio() {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "stopRealtimeAudio()")
    stopRealtimeAudioInternal()
    _rtsState.value = RtsState.Idle
}

/**
 * Leaves _rtsState unchanged, because each caller sets the state it needs afterwards.
 */
internal fun AccessoryController.stopRealtimeAudioInternal() {
    rtsJob?.cancel()
    rtsJob = null
    rtsStatsJob?.cancel()
    rtsStatsJob = null
    // The device stop runs in its own coroutine, so this returns before the stop finishes; the
    // cached streamer is kept for reuse.
    rtsStreamer?.let { streamer ->
        scope.launch {
            streamer.stopRts()
        }
    }
}
