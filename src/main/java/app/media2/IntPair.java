/*
 * Holds two ints, passes both to the GlUniform constructor and keeps them as public fields.
 */
package app.media2;

import gl.GlUniform;

public final class IntPair extends GlUniform {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        super(first, second);
        this.first = first;
        this.second = second;
    }
}
