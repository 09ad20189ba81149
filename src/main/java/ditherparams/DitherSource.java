package ditherparams;

/**
 * Dither setting of a wallpaper conversion: NORMAL diffuses over the full six-colour palette,
 * SE_JIE_2 (two colour levels) quantises to black and white.
 */
public enum DitherSource {
    NORMAL(DitherLevels.SIX),
    SE_JIE_2(DitherLevels.TWO);

    private final DitherLevels levels;

    DitherSource(DitherLevels levels) {
        this.levels = levels;
    }

    public DitherLevels getLevels() {
        return levels;
    }
}
