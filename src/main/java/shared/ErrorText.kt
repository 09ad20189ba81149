package shared

import app.core2.Status

object ErrorText {
    /** The message of a load error, empty when it has none. */
    @JvmStatic
    fun of(error: Status): String = error.message ?: ""
}
