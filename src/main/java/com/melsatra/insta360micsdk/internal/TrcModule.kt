/*
 * Builds one layered BLE link and creates device sessions over it. The constructor stacks
 * FrameContext, ExternalTransport, ProtocolClient and AccessoryManager, with the write size taken
 * from the negotiated MTU. send connects, and createSession wraps a new TrcAgentFacade around that
 * same connection. shutdown closes the link, logging any error instead of throwing it.
 */
package com.melsatra.insta360micsdk.internal

class TrcModule(
    bindConfig: BindConfig,
    mtu: kotlinx.coroutines.flow.Flow<ByteArray?>,
    negotiatedMtu: Int,
) {
    internal val transferer: Arbiter
    val connection: AccessoryManager

    init {
        // 构建 Transferer
        transferer = Arbiter()

        // 构建 Connection
        connection = run {
            val serviceType = ServiceType.BLE
            // Subtracts 3 and clamps to 20..512. An MTU of 23 gives 20, 185 gives 182, and 600 is
            // capped at 512.
            val maxWriteLen = (negotiatedMtu-3).coerceIn(20, 512)
            logTagged("TRCModule","init serviceType=${serviceType} negotiatedMtu=$negotiatedMtu -> maxWriteLen=$maxWriteLen")
            val packetCodec = FrameContext(maxWriteLen, 1000)
            val fileTransfer = ExternalTransport(packetCodec, bindConfig,mtu)
            val filtering = ProtocolClient(fileTransfer)
            AccessoryManager(filtering)
        }
    }

    /** Opens the link's command channel (connects when not yet connected). */
    suspend fun send() = connection.connect()

    /**
     * 按 [deviceInfo] 创建一个独立的 [TrcAgentWrapper] 会话。
     */
    fun createSession(deviceInfo: DeviceInfo): TrcAgentWrapper {
        // Every session created here shares the single connection built in init.
        val agent = TrcAgentFacade(deviceInfo, connection)

        return TrcAgentWrapper(agent)
    }

    suspend fun shutdown() {
        try {
            connection.shutdown()
        }catch (e:Throwable){
            logTagged(tag = null,"shutdown e："+e)
        }
    }
}
