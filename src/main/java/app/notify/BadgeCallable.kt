/*
 * Wraps one badge update as a Callable whose String result comes from the vendor helper chosen by
 * kind; the Oplus and vivo paths clamp a negative count to 0 (-3 becomes 0), while the Honor and
 * Huawei paths pass it unchanged.
 */
package app.notify

import android.content.Context

import java.util.concurrent.Callable

/** Applies a launcher badge; [kind] picks the launcher (0 Honor, 1 Huawei, 2 Oplus, else vivo). */
class BadgeCallable : Callable<String> {
    private val kind: Int
    private val context: Context
    private val count: Int

    constructor(context: Context, count: Int, kind: Int) {
        this.kind = kind
        this.context = context
        this.count = count
    }

    override fun call(): String {
        return when (kind) {
            0 -> HonorLauncherBadge.applyHonorBadge(context, count)
            1 -> HuaweiLauncherBadge.applyHuaweiBadge(context, count)
            2 -> BadgeHelper.setOplusBadgeCount(context, if (count >= 0) count else 0)
            else -> VivoLauncherBadge.applyBadge(context, if (count >= 0) count else 0)
        }
    }
}
