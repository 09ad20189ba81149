/*
 * Logs a fixed message under the "GarlaRiaConfig" tag each time onLoaded is called.
 */
package app.garlaria;

import config.ConfigLoadedListener;
import logging.Logger2;

public final class GarlaRiaConfigLoadedListener implements ConfigLoadedListener {
    @Override
    public final void onLoaded() {
        Logger2.log("GarlaRiaConfig", "GarlaRia Configs Loaded.");
    }
}
