package glutil

import android.opengl.GLES20

/**
 * GL error checks of the shader and texture code, and the identity matrix it starts from.
 */
object GlErrorTrace {
    @JvmField
    val IDENTITY_MATRIX: FloatArray = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f,
    )

    /** Throws when the last GL call left an error; [op] names the call in the message. */
    @JvmStatic
    fun checkGlError(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            throw RuntimeException(op + ": glError 0x" + Integer.toHexString(error))
        }
    }
}
