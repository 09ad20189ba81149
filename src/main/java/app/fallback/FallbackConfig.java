package app.fallback;

/** A fallback setting of the camera defaults (app/camera/DefaultValues): one flag. */
public final class FallbackConfig {
    public final boolean flag;

    public FallbackConfig(boolean flag) {
        this.flag = flag;
    }
}
