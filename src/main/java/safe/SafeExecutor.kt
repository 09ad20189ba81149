package safe

import android.util.Log

/** Runs an action and turns any throwable into null (logged). */
object SafeExecutor {
    @JvmStatic
    fun execute(action: () -> Any?): Any? = try {
        action()
    } catch (e: Throwable) {
        Log.i("ExceptionSafeExecutor", "executeSafe: ${e.message}")
        null
    }
}
