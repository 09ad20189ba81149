/*
 * Distinguishes two kinds of shader variable: attributes and uniforms.
 */
package gl.shader;

public enum VariableKind {
    ATTRIB,
    UNIFORM
}
