/*
 * Reads the vendor API level from the platform window extensions. It returns 0 when the extensions
 * classes are absent or the provider is a stub. A debug log line is written only when
 * EmbeddingConfig.failureMode is LOG.
 */
package embedding

import android.util.Log

import androidx.window.extensions.WindowExtensions
import androidx.window.extensions.WindowExtensionsProvider

object EmbeddingVersionHelper {
    val TAG = EmbeddingVersionHelper::class.simpleName

    /**
     * Query Android Embedding Extension Version from platform.
     * See [WindowExtensions.getVendorApiLevel]
     */
    val embeddingApiVersion: Int
        get() {
            // Both failures give the same result 0, so a caller cannot tell a missing library from
            // a stub.
            return try {
                val windowExtensions: WindowExtensions = WindowExtensionsProvider
                    .getWindowExtensions()
                windowExtensions.vendorApiLevel
            } catch (e: NoClassDefFoundError) {
                if (EmbeddingConfig.failureMode === FailureMode.LOG) {
                    Log.d(TAG, "Embedding extension version not found")
                }
                0
            } catch (e: UnsupportedOperationException) {
                if (EmbeddingConfig.failureMode === FailureMode.LOG) {
                    Log.d(TAG, "Stub Extension")
                }
                0
            }
        }
}
