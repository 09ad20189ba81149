// Stand-in for an R8-named class that R8 moved into appcompat's package: share_plus' share helper (the
// plugin is not served here). a the context, b the activity (if any), f the FileProvider authority, g the
// PendingIntent mutability flag, g() the share cache folder; K1_2.f(mime) the mime's top-level type.
package androidx.appcompat.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import java.io.File

class K1_2(@JvmField val a: Context, @JvmField var b: Activity?) {
    @JvmField
    val f: Lazy<String> = lazy { a.packageName + ".flutter.share_provider" }

    @JvmField
    val g: Lazy<Int> = lazy { if (Build.VERSION.SDK_INT >= 23) 0x4000000 else 0 }

    fun g(): File = File(a.cacheDir, "share_plus")

    companion object {
        @JvmStatic
        fun f(mime: String): String = mime.substringBefore('/')
    }
}
