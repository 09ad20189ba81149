package gl;

/**
 * The base of a pair of int values handed to a shader uniform.
 */
public class GlUniform {
    public final int x;
    public final int y;

    public GlUniform(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
