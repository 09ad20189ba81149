// Stand-ins for the URI access check that CompatCallbackRef's last kind runs (its classes stand nowhere in
// the tree): a content URI is readable when its authority is not excluded and the app holds read
// permission on it (checkUriPermission, mode 1).
package com.tencent.callenia.app

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.StateFlow

class UriAccessChecker(@JvmField val context: Context, @JvmField val excludedAuthorities: StateFlow<Set<String>>)

object UriRules {
    @JvmField
    val PATTERN = Regex("^content://")
}

object UriSupport {
    @JvmStatic
    fun isSupported(uri: String): Boolean = UriRules.PATTERN.containsMatchIn(uri) && Uri.parse(uri).authority != null
}
