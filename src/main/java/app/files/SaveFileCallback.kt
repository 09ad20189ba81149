package app.files

/** The answer of a file save: the saved path, or an error code and message (DispatchTask kinds 2, 3). */
interface SaveFileCallback {
    fun success(path: String?)
    fun error(code: String, message: String?)
}
