package com.melsatra.insta360micsdk.internal

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 外部接管的 [BLETransport]。
 *
 * 通过 [incoming] 接收调用方传入的原始数据，
 * 通过 [codec] 回调将待发送的数据交给调用方发送。
 */
internal class ExternalTransport(
    override val config: FrameContext,
    private val codec: BindConfig,
    incoming: Flow<ByteArray?>? = null,
) : BLETransport {

  private val scope =
      CoroutineScope(SupervisorJob() + Dispatchers.IO)

  /**
   * The fallback flow has no emitter reachable from here, so without a supplied flow nothing
   * arrives.
   */
  private val incoming: Flow<ByteArray?> =
      incoming ?: MutableSharedFlow<ByteArray?>(
          replay = 0,
          extraBufferCapacity = 64,
          onBufferOverflow = BufferOverflow.DROP_OLDEST,
      ).asSharedFlow()

  /**
   * Cleared by reset on close; holds any write owner.
   */
  private val writeMutex = atomic<Any?>(null)

  override val external: Boolean = true

  private val decoder = PacketCodec()

  /** Bytes after the last whole frame, kept for the next chunk. */
  private var pendingBytes = ByteArray(0)

  private val _frames = MutableSharedFlow<Frame>(extraBufferCapacity = 64)
  override val frames: Flow<Frame> = _frames

  /** Decodes the caller's bytes into frames; a frame split across chunks waits for its rest. */
  private suspend fun onBytes(bytes: ByteArray) {
    val decoded = decoder.decode(pendingBytes + bytes, config)
    pendingBytes = decoded.second as ByteArray
    @Suppress("UNCHECKED_CAST")
    for (frame in decoded.first as List<Frame>) {
      _frames.emit(frame)
    }
  }

  private val _state = MutableStateFlow<TransportState?>(InitialState)
  override val state: StateFlow<TransportState?> = _state

  init {
    // Collection runs on IO until close cancels the scope; null elements are ignored.
    scope.launch {
      this@ExternalTransport.incoming.collect { bytes ->
        if (bytes != null) {
          onBytes(bytes)
        }
      }
    }
  }

  private fun reset() {
    writeMutex.value = null
  }

  // 连接由调用方负责，这里无需处理
  /**
   * The caller owns the link and hands no device in: once connected through it, the transport is
   * Connected (the state the transfer watchers and awaitResponse read) until close.
   */
  override suspend fun connect() {
    if (_state.value !== ClosedState) _state.value = ConnectedState(ScanDeviceItem2("", "", 0, true, null))
  }

  override suspend fun write(bytes: ByteArray) {
    logDebug(
      tag = "ExternalTransport",
      message = "write: ${bytes.size} bytes",
    )
    // Outgoing bytes go to the caller through the codec callback instead of a radio.
    codec(bytes)
  }

  override suspend fun close() {
    reset()
    // Cancelling stops incoming collection, so no bytes are handled after close.
    scope.cancel(null)
    // external is always true here, so close always moves the state to ClosedState.
    if (external) {
      _state.value = ClosedState
    }
  }
}
