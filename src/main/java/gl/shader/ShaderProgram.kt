/*
 * Builds a GLES 2.0 program that draws an external (OES) texture, with positions transformed by
 * uMVPMatrix and texture coordinates by uTexMatrix. The init block creates the program, attaches
 * the vertex and fragment shaders, links them and deletes the shader objects. On success it looks
 * up the attribute and uniform locations and allocates the vertex buffer. A failure to create or
 * link throws, so any constructed instance holds a linked program.
 */
package gl.shader

import android.graphics.RectF
import android.opengl.GLES20
import network.NetworkHelper
import glprogram.GlUniform
import gltexture.TextureTarget
import glutil.GlErrorTrace
import java.nio.FloatBuffer

class ShaderProgram @Throws(CloneNotSupportedException::class) constructor() {
    val bounds: RectF = RectF()
    val aPosition: GlUniform
    val aTextureCoord: GlUniform
    var drawable: TextureTarget? = null
    var linked: Boolean = false
    /**
     * Each instance gets its own copy of the identity matrix, so changing it leaves the shared
     * constant untouched.
     */
    val matrix: FloatArray
    val programHandle: Int
    var selected: Int = -1
    val shaders: Array<ModuleInitParam>
    var texture: ModuleInitParam? = null
    val uMVPMatrix: GlUniform
    val uTexMatrix: GlUniform
    /**
     * Sized for 8 floats, which is room for four x,y vertex pairs.
     */
    var vertexBuffer: FloatBuffer

    init {
        val VERTEX_SHADER = ModuleInitParam(
            GLES20.GL_VERTEX_SHADER,
            "uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n"
        )
        val EXTERNAL_TEXTURE = ModuleInitParam(
            GLES20.GL_FRAGMENT_SHADER,
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n"
        )
        val array = arrayOf(VERTEX_SHADER, EXTERNAL_TEXTURE)
        val program = GLES20.glCreateProgram()
        GlErrorTrace.checkGlError("glCreateProgram")
        // glCreateProgram returns 0 on failure, for example when no GL context is current.
        if (program != 0) {
            for (shader in array) {
                GLES20.glAttachShader(program, shader.handle)
                GlErrorTrace.checkGlError("glAttachShader")
            }
            GLES20.glLinkProgram(program)
            for (shader in array) {
                // Deleting after linking only flags the shaders, and GL frees them once the
                // program no longer uses them.
                GLES20.glDeleteShader(shader.handle)
            }
            val linkStatus = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
            // A link status of 1 is GL_TRUE.
            if (linkStatus[0] == 1) {
                this.programHandle = program
                // The linked shaders are not retained by the program.
                this.shaders = emptyArray()
                this.matrix = GlErrorTrace.IDENTITY_MATRIX.copyOf()
                this.uTexMatrix = GlUniform(this.programHandle, VariableKind.UNIFORM, "uTexMatrix")
                this.vertexBuffer = NetworkHelper.allocateFloatBuffer(8)
                this.aTextureCoord = GlUniform(this.programHandle, VariableKind.ATTRIB, "aTextureCoord")
                this.aPosition = GlUniform(this.programHandle, VariableKind.ATTRIB, "aPosition")
                this.uMVPMatrix = GlUniform(this.programHandle, VariableKind.UNIFORM, "uMVPMatrix")
            } else {
                val sb = StringBuilder("Could not link program: ")
                sb.append(GLES20.glGetProgramInfoLog(program))
                // The failed program is deleted before throwing so its handle is not left
                // allocated.
                GLES20.glDeleteProgram(program)
                throw RuntimeException(sb.toString())
            }
        } else {
            throw RuntimeException("Could not create program")
        }
    }
}
