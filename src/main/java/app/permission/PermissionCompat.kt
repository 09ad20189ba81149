/*
 * Passes a permission check straight to ContextCompat.checkSelfPermission and returns its result
 * code.
 */
package app.permission

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionCompat {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
