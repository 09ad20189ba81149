package app.remote

import android.util.Log
import com.landalia.sdk.pull.ILandaLiaPullStream
import java.net.InetAddress

/**
 * Resolves the pull host on a worker thread, then plays the stream from the resolved address on the
 * main thread, unless a newer stream started meanwhile.
 */
internal class ResolvePullAddressTask(
    private val session: RemoteControlSession,
    private val host: String,
    private val generation: Int,
    private val stream: ILandaLiaPullStream,
    private val streamUrl: String,
) : Runnable {
    override fun run() {
        val address = try {
            InetAddress.getByName(host).hostAddress
        } catch (e: Exception) {
            Log.w("WBRemoteControl", "resolve $host failed", e)
            null
        }
        session.mainHandler.post {
            if (generation != session.streamGeneration || session.pullStream !== stream) return@post
            if (address == null) {
                session.reportState("error", "streamFailed", "cannot resolve $host")
                return@post
            }
            stream.setPullAddress(address)
            stream.setPullUrl(streamUrl)
            stream.play()
        }
    }
}
