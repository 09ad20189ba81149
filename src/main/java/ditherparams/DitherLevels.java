package ditherparams;

/**
 * Number of palette colours a dither pass may use (the first count colours of the thresholds).
 */
public enum DitherLevels {
    TWO(2),
    SIX(6);

    private final int count;

    DitherLevels(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
