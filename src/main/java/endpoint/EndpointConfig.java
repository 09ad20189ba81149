package endpoint;

import android.net.Uri;

/**
 * The save target BackgroundTask kind 2 builds for a call's "toAlbum" flag. What the target is
 * stands in no file of the tree and no caller tells it (nothing creates a kind 2 task): build throws.
 */
public class EndpointConfig {
    public static Uri defaultUri = Uri.EMPTY;

    public Object build(boolean toAlbum) {
        throw new UnsupportedOperationException("EndpointConfig.build: its target stands nowhere in the tree");
    }
}
