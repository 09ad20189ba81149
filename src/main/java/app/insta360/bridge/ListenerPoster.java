/*
 * A listener handed to AccessoryBridge that forwards each event map to the main thread by posting
 * an EventDispatcher2 on the plugin's handler. Its index is remapped to the dispatcher's: 0 to
 * connect (4), 1 to disconnect (2), 2 to query (1), 3 to bind (0), and anything else to unbind
 * (3).
 */
package app.insta360.bridge;

import java.util.HashMap;

public final class ListenerPoster {

    public final int index;
    public final MicPlugin plugin;

    public ListenerPoster(MicPlugin plugin, int index) {
        this.index = index;
        this.plugin = plugin;
    }

    public final void post(HashMap map) {
        switch (this.index) {
            case 0 :
                this.plugin.mainHandler.post(new EventDispatcher2(this.plugin, map, 4));
                break;
            case 1 :
                this.plugin.mainHandler.post(new EventDispatcher2(this.plugin, map, 2));
                break;
            
            case 2:
                this.plugin.mainHandler.post(new EventDispatcher2(this.plugin, map, 1));
                break;
            case 3:
                this.plugin.mainHandler.post(new EventDispatcher2(this.plugin, map, 0));
                break;
            default:
                this.plugin.mainHandler.post(new EventDispatcher2(this.plugin, map, 3));
                
        }
    }
}
