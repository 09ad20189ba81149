package app.turing;

/**
 * A value the app hands the risk SDK's config for the device record (key 6, encoded by
 * media.MediaPathResolver).
 */
public final class MediaPickerHelper {
    public final String value;

    public MediaPickerHelper(String value) {
        this.value = value;
    }
}
