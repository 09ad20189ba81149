package app.camera;

import android.util.Rational;

public abstract class AspectRatios {
    /**
     * Shared 16:9 ratio, built once when the class loads.
     */
    public static final Rational aspectRatio16x9;

    static {
        Rational aspectRatio = new Rational(16, 9);
        aspectRatio16x9 = aspectRatio;
    }
}
