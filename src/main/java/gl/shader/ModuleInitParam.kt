/*
 * Several unrelated jobs share one integer field, handle. The first constructor compiles a GL
 * shader. The second can create a texture and run an InitTask on it while it is bound. The third
 * wraps an existing value. composeChar uses handle to carry a pending dead-key character from one
 * call to the next, so it depends on the order of calls. recover tests a flag bit in handle and
 * asks the z_2/y_2 error and the SoSource array whether a library load can be retried. toString
 * reports handle only when kind is 4.
 */
package gl.shader

import android.opengl.GLES20
import android.util.Log
import android.view.KeyCharacterMap
import app.res.hub.InitTask
import com.facebook.soloader.SoSource as A_2
import com.facebook.soloader.BackupSoSource as b_2
import com.facebook.soloader.DirectorySoSource as e_2
import com.facebook.soloader.SoLoaderDSONotFoundError as y_2
import com.facebook.soloader.SoLoaderULError as z_2
import glutil.GlErrorTrace
import java.io.IOException
import java.util.Locale
import com.facebook.soloader.recovery.RecoveryStrategy as ErrorRecoveryHandler

class ModuleInitParam : ErrorRecoveryHandler {
    /**
     * Holds a shader name, a texture name, a pending dead-key character or flag bits, depending on
     * which constructor and methods were used; zero means nothing is held.
     */
    var handle: Int
    /**
     * The shader constructor always sets this to 0, while the other two constructors store their
     * type argument; toString treats 4 specially.
     */
    public val kind: Int

    /**
     * If compilation fails, the shader is deleted before the exception is thrown, and the message
     * carries both the info log and the full source.
     */
    public constructor(type: Int, source: String) {
        this.kind = 0
        this.handle = 0

        var shaderHandle = GLES20.glCreateShader(type)
        GlErrorTrace.checkGlError("glCreateShader type=" + type)
        GLES20.glShaderSource(shaderHandle, source)
        GLES20.glCompileShader(shaderHandle)

        val statusArray = IntArray(1)
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, statusArray, 0)

        // A compile status of 0 means compilation failed.
        if (statusArray[0] == 0) {
            val errorMsg = "Could not compile shader " + type + ": '" + GLES20.glGetShaderInfoLog(shaderHandle) + "' source: " + source
            GLES20.glDeleteShader(shaderHandle)
            throw RuntimeException(errorMsg)
        }
        this.handle = shaderHandle
    }

    /**
     * Types 3 and 6 leave handle at 0 and make no GL calls; any other type creates one texture and
     * stores its name.
     */
    public constructor(type: Int) {
        this.handle = 0
        this.kind = type

        when (type) {
            3 -> {
                this.handle = 0
            }
            6 -> {
                // No-op
            }
            else -> {
                val id = IntArray(1)
                val idArray = IntArray(1)
                idArray[0] = id[0]
                GLES20.glGenTextures(1, idArray, 0)
                id[0] = idArray[0]

                GlErrorTrace.checkGlError("glGenTextures")
                this.handle = id[0]

                // The InitTask runs only between bind() and unbind(), so the new texture is the
                // current binding on texture unit 0 while it runs.
                val initTask = InitTask(this)
                bind()
                initTask.invoke()
                unbind()
            }
        }
    }

    /**
     * Stores both values as given, with no GL calls.
     */
    public constructor(value: Int, type: Int) {
        this.kind = type
        this.handle = value
    }

    /**
     * Returns the low 16 bits of c, or the composed character; it never returns null. For example,
     * c = 0x80000060 stores 0x60 as pending, and a following c = 0x61 returns getDeadChar(0x60,
     * 0x61) when that is positive.
     */
    fun composeChar(c: Int): Char? {
        var modifiedChar = null as Char?
        var keyChar = c.toChar()

        // A set high bit marks a dead key that is combined with the next character.
        if ((c and Integer.MIN_VALUE) != 0) {
            val code = c and Integer.MAX_VALUE
            // If a dead key is already pending, a second dead key is combined with it, and the
            // result becomes the new pending value.
            if (this.handle != 0) {
                this.handle = KeyCharacterMap.getDeadChar(this.handle, code)
            } else {
                this.handle = code
            }
        } else if (this.handle != 0) {
            val tempChar = KeyCharacterMap.getDeadChar(this.handle, c)
            // getDeadChar gives 0 when no combination exists, and the plain character is then
            // kept; either way the pending state is cleared.
            if (tempChar > 0) {
                keyChar = tempChar.toChar()
            }
            this.handle = 0
        }
        modifiedChar = keyChar
        return modifiedChar
    }

    /**
     * Selects unit 0 and binds handle to target 36197; GL state changes are checked immediately.
     */
    fun bind() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(36197, this.handle)
        GlErrorTrace.checkGlError("bind")
    }

    /**
     * Binds 0 to the same target and leaves unit 0 active.
     */
    fun unbind() {
        GLES20.glBindTexture(36197, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GlErrorTrace.checkGlError("unbind")
    }

    /**
     * Returns true only when some b_2 in soSources was prepared for a retry; every other path
     * returns false.
     */
    override fun recover(error: UnsatisfiedLinkError, soSources: Array<A_2?>): Boolean {
        var recovered: Boolean

        if (error is z_2) {
            val loaderError = error as z_2
            val message = loaderError.message

            // Without a library name there is nothing to retry.
            if (loaderError.soName == null) {
                Log.e("SoLoader", "No so name provided in ULE, cannot recover")
                recovered = false
            } else {
                if (error is y_2) {
                    // Bit 0 of handle must be set for y_2 errors to be retried; the loop stops at
                    // the first b_2 whose peekAndPrepareSoSource returns true.
                    if ((this.handle and 1) != 0) {
                        try {
                            Log.e("SoLoader", "Reunpacking BackupSoSources due to ${error}, retrying for specific library ${loaderError.soName}")

                            val length = soSources.size
                            var found = false
                            var index = 0

                            while (index < length) {
                                val soSource = soSources[index]
                                if (soSource is b_2 && soSource.peekAndPrepareSoSource(loaderError.soName)) {
                                    found = true
                                    break
                                }
                                index++
                            }

                            recovered = found
                        } catch (e: IOException) {
                            Log.e("SoLoader", "Failed to run recovery for backup so source due to: $e")
                            recovered = false
                        }
                    } else {
                        recovered = false
                    }
                } else if (message != null && (message.contains("/app/") || message.contains("/mnt/"))) {
                    Log.e("SoLoader", "Reunpacking BackupSoSources due to ${error}, retrying for specific library ${loaderError.soName}")

                    val length = soSources.size
                    var index = 0

                    while (index < length) {
                        val soSource = soSources[index]
                        if (soSource is b_2) {
                            val backupSoSource = soSource as b_2

                            try {
                                Log.e("SoLoader", "Preparing ${"BackupSoSource"} for the first time ${"BackupSoSource"}")
                                backupSoSource.prepare(0)
                            } catch (e: Exception) {
                                Log.e("SoLoader", "Encountered an exception while reunpacking ${"BackupSoSource"} ${"BackupSoSource"} for library ${loaderError.soName}: ", e)
                                // A failed prepare ends recovery with false, and no flags are
                                // changed.
                                return false
                            }

                            val size = soSources.size
                            for (i in 0 until size) {
                                val soSource2 = soSources[i]
                                // Only e_2 sources that are not b_2 get bit 1 ORed into their
                                // flags.
                                if (soSource2 is e_2 && soSource2 !is b_2) {
                                    val eSource = soSource2 as e_2
                                    eSource.flags = eSource.flags or 1
                                }
                            }

                            return true
                        }
                        index++
                    }
                    // Reached when the array holds no b_2.
                    return false
                } else {
                    recovered = false
                }
            }
        } else {
            recovered = false
        }
        return recovered
    }

    override fun toString(): String {
        return when (this.kind) {
            // A null Locale makes the format apply no localization.
            4 -> String.format(null as Locale?, "Status: %d", this.handle)
            else -> super.toString()
        }
    }
}
