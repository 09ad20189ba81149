/*
 * Exception that carries an integer code; the no-argument constructor sets 3, the (message,
 * variant) constructor sets 13, and the others store the code they are given.
 */
package embedding

open class EmbeddingException : Exception {
    constructor() : super() {
        code = 3
    }

    /**
     * Code 16 passes writableStackTrace as false, so later setStackTrace calls have no effect on
     * it.
     */
    constructor(code: Int, msg: String?, err: Throwable?) : super(msg, err, true, code != 16) {
        this.code = code
    }

    constructor(msg: String?, code: Int, marker: Char) : super(msg, null, true, code != 16) {
        this.code = code
    }

    constructor(message: String, variant: Int) : super(message, null) {
        code = 13
    }

    constructor(
        message: String,
        code: Int,
        marker: Byte

    ) : super(message, null, true, code != 16) {
        this.code = code
    }

    // Code 16 skips capturing the stack trace
    override fun fillInStackTrace(): Throwable {
        return if (code == 16) {
            synchronized(this) { this }
        } else super.fillInStackTrace()
    }

    val code: Int

    companion object {
        const val NO_CODE = 0
    }
}
