package evtatix.apm

import com.tencent.cylaza.protocol.UploadListener
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/** Answers the Dart upload call once: true when the upload finished, false when it failed. */
internal class UploadCallbackBridge(
    private val replied: AtomicBoolean,
    private val result: MethodChannel.Result
) : UploadListener {
    override fun onStart() {}

    override fun onProgress(progress: Int) {}

    override fun onSuccess() {
        if (replied.compareAndSet(false, true)) result.success(true)
    }

    override fun onFailure(status: Int) {
        if (replied.compareAndSet(false, true)) result.success(false)
    }
}
