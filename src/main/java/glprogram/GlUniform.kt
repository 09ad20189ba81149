package glprogram

import android.opengl.GLES20
import gl.shader.VariableKind
import glutil.GlErrorTrace

/**
 * The location of one shader variable (an attribute or a uniform) of a linked program, looked up
 * by name; a name the program does not have throws.
 */
class GlUniform(program: Int, val kind: VariableKind, val name: String) {
    val location: Int = when (kind) {
        VariableKind.ATTRIB -> GLES20.glGetAttribLocation(program, name)
        VariableKind.UNIFORM -> GLES20.glGetUniformLocation(program, name)
    }

    init {
        GlErrorTrace.checkGlError("location of $name")
        if (location < 0) {
            throw RuntimeException("Unable to locate '$name' in program")
        }
    }
}
