/*
 * Runs one launcher-badge update as a Runnable, which the plugin submits to the vendor executors,
 * by dispatching on kind. Kinds 0 and 1 both reach Honor and kinds 2 and 3 both reach Huawei, and
 * only the Oplus and vivo paths clamp a negative count to 0.
 */
package app.notify

import android.content.Context

/** Applies a launcher badge; [kind] picks the launcher (0/1 Honor, 2/3 Huawei, 4 Oplus, else vivo). */
class BadgeRunnable : Runnable {
    private val kind: Int
    private val context: Context
    private val count: Int

    constructor(context: Context, count: Int, kind: Int) {
        this.kind = kind
        this.context = context
        this.count = count
    }

    override fun run() {
        when (kind) {
            0 -> HonorLauncherBadge.applyHonorBadge(context, count)
            1 -> HonorLauncherBadge.applyHonorBadge(context, count)
            2 -> HuaweiLauncherBadge.applyHuaweiBadge(context, count)
            3 -> HuaweiLauncherBadge.applyHuaweiBadge(context, count)
            4 -> BadgeHelper.setOplusBadgeCount(context, if (count >= 0) count else 0)
            else -> VivoLauncherBadge.applyBadge(context, if (count >= 0) count else 0)
        }
    }
}
