/*
 * Applies a new playback speed to the player, then posts a TaskMessage with code 10 and the
 * listener through uiHandler. The speed field is set before applyPlaybackSpeed is called.
 */
package audio.playback;

import app.notify.DeferredAction;
import camera.TaskMessage;

public final class SpeedOnlyTask implements Runnable {
    public final PcmPlayer sink;
    public final float speed;
    public final DeferredAction listener;

    public SpeedOnlyTask(PcmPlayer sink, float speed, DeferredAction listener) {
        this.sink = sink;
        this.speed = speed;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PcmPlayer pcmPlayer = this.sink;
        pcmPlayer.speed = this.speed;
        pcmPlayer.applyPlaybackSpeed();
        this.sink.uiHandler.invoke(new TaskMessage(this.listener, 10));
    }
}
