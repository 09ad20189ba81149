package app.state

import com.obdarel.sdk.pri_mini.IdResult

/** Holds the latest id result (DispatchTask kind 9 posts it here). */
class AppContextHolder {
    @Volatile @JvmField var idResult: IdResult? = null

    fun update(result: IdResult?) {
        idResult = result
    }
}
