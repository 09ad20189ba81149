package nativelib

import com.tencent.open.web.security.JniInterface

/**
 * Loads the packaged QQ safe-edit native library once and reports the outcome as a [Result]:
 * first by name through [loadLibrary]; when that fails and the setting [PATH_PROPERTY] names the
 * library file, through [load] with that path. A success marks the library as loaded
 * ([JniInterface.isJniOk]), so later calls answer at once.
 */
class NativeLibraryGate(
    private val loadLibrary: (String) -> Unit,
    private val load: (String) -> Unit,
) {
    @Synchronized
    fun load(): Result<Unit> {
        if (JniInterface.isJniOk) return Result.success(Unit)
        val outcome = runCatching { loadLibrary(LIBRARY_NAME) }.recoverCatching { failure ->
            val path = System.getProperty(PATH_PROPERTY) ?: throw failure
            load(path)
        }
        if (outcome.isSuccess) JniInterface.isJniOk = true
        return outcome
    }

    companion object {
        const val LIBRARY_NAME = "qqsafeedit"
        const val PATH_PROPERTY = "callenia.qq.safeedit.path"
    }
}
