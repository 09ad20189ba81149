package ditherparams;

/**
 * The six colours of the device's e-paper palette (ARGB), in the order the dither passes them to
 * native code: black, white, yellow, red, blue, green.
 */
public final class DitherThresholds {
    public static final DitherThresholds DEFAULT = new DitherThresholds(0xFF000000, 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF0000, 0xFF0000FF, 0xFF00FF00);
    public static final DitherThresholds PALETTE = DEFAULT;

    public final int first;
    public final int second;
    public final int third;
    public final int fourth;
    public final int fifth;
    public final int sixth;
    public final int BLACK;
    public final int WHITE;
    public final int YELLOW;
    public final int RED;
    public final int BLUE;
    public final int GREEN;

    public DitherThresholds(int black, int white, int yellow, int red, int blue, int green) {
        this.first = this.BLACK = black;
        this.second = this.WHITE = white;
        this.third = this.YELLOW = yellow;
        this.fourth = this.RED = red;
        this.fifth = this.BLUE = blue;
        this.sixth = this.GREEN = green;
    }
}
