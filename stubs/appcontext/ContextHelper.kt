// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the application context a camera pipe keeps (never a short-lived context).
package appcontext

import android.content.Context

object ContextHelper {
    @JvmStatic
    fun getPersistentApplicationContext(context: Context): Context = context.applicationContext ?: context
}
