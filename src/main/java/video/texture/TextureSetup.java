/*
 * Holds the texture id, Context and e_2 handler passed to the player base class.
 */
package video.texture;

import M1.e_2;

import android.content.Context;

public final class TextureSetup {
    public final int textureId;
    public final Context context;
    public final e_2 eventHandler;

    public TextureSetup(Context context, e_2 eventsHandler, int textureId) {
        this.textureId = textureId;
        this.context = context;
        this.eventHandler = eventsHandler;
    }
}
