// Start piece of ResCallback.kt (a merged class: kind 1 is ktor's HttpURLConnection response
// reader and the last kind Bugly's view-hierarchy cover test, on classes that stand nowhere), holding
// kind 0 (the resource hub's server-busy fallback after a local load), copied word for word while
// ResCallback.kt stays left out. Delete this piece when ResCallback.kt comes into the build.
package app.core

import app.core2.Status
import app.dispatch.DynamicHolder
import galderel.ResListener
import app.util.GaldeRelUtils as Logger2

/**
 * Same kind-switched pattern: the constructor fields are cast per branch, and o1 carries that
 * branch's input.
 */
class ResCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> {
                val exists  = o1 as Boolean
                val action  = second as ActionReceiver
                val failCb  = third as ResListener
                val resId   = action.resId

                if (exists) {
                    Logger2.info("GaldeRelResLoader", "Remote Server Busy, Use Local For Res($resId) Success.")
                } else {
                    first as DynamicHolder
                    // In load mode 5 there is no retry: the result is reported as failed with code
                    // 1010 and the listener is told. Other modes retry the load.
                    if (action.loadMode == 5) {
                        Logger2.info("GaldeRelResLoader", "Remote Server Busy and No Local For Res($resId), Preload Fail.")
                        val status = Status()
                        status.code = 1010
                        ActionReceiver.notifyResult(action, false, status, 4)
                        android.support.v4.media.a_2.F(failCb, false, null, status)
                    } else {
                        Logger2.info("GaldeRelResLoader", "Remote Server Busy, But No Local For Res($resId), Retry Load...")
                        androidx.datastore.preferences.protobuf.v0_2.I(action, failCb)
                    }
                }
                return Unit
            }

            else -> throw IllegalStateException("ResCallback kind $kind is in ResCallback.kt, not in this piece.")
        }
    }
}
