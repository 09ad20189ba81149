package selection

import android.util.Size

/** A bound size and how sizes around it are kept (modes 0-4). */
class ResolutionStrategy(val boundSize: Size, val mode: Int) {
    companion object {
        @JvmField
        val HIGHEST_AVAILABLE = ResolutionStrategy(Size(0, 0), 0)
    }
}
