// An R8-merged media3 lambda that R8 placed under flutter_secure_storage's package (not served; the class
// stands nowhere): a player-listener event picked by kind; kind 25 tells the listener the first frame was
// rendered (player event 26).
package com.it_nomads.fluttersecurestorage.ciphers;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class c_2 implements ListenerSet.Event<Player.Listener> {
    private final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Player.Listener listener) {
        if (kind == 25) {
            listener.onRenderedFirstFrame();
        }
    }
}
