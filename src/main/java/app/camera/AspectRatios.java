/*
 * Holds fixed aspect-ratio constants and a tolerant test of whether a size has a given ratio. The
 * test lets either side be off by under 16 pixels, but only when both sides are multiples of 16.
 */
package app.camera;

import android.util.Rational;
import android.util.Size;

public abstract class AspectRatios {
    public static final Rational aspectRatio16x9;

    static {
        Rational aspectRatio = new Rational(16, 9);
        aspectRatio16x9 = aspectRatio;
    }

    public static final Rational DEFAULT_LANDSCAPE = new Rational(4, 3);
    public static final Rational DEFAULT_PORTRAIT = new Rational(3, 4);
    public static final Rational WIDE_LANDSCAPE = new Rational(16, 9);
    public static final Rational WIDE_PORTRAIT = new Rational(9, 16);

    /** Whether the size has the ratio, also when a 16-pixel alignment rounded one side. */
    public static boolean matches(Rational ratio, Size size) {
        if (ratio == null) {
            return false;
        }
        int width = size.getWidth();
        int height = size.getHeight();
        // Rational reduces both fractions, so 1920x1080 equals 16/9 here.
        if (ratio.equals(new Rational(width, height))) {
            return true;
        }
        if (width % 16 != 0 || height % 16 != 0) {
            return false;
        }
        // Example: ratio 16/9 and size 1920x1088 fail the exact check, but exactHeight is 1080, 8
        // away from 1088, so the size matches.
        double exactHeight = (double) width * ratio.getDenominator() / ratio.getNumerator();
        double exactWidth = (double) height * ratio.getNumerator() / ratio.getDenominator();
        return Math.abs(exactHeight - height) < 16 || Math.abs(exactWidth - width) < 16;
    }
}
