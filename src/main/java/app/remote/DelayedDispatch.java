/*
 * Holds a width, height and rotation taken at construction. When run, it asks the session's
 * surface controller to resize the surface for that rotation, so the resize uses the captured
 * values, not later ones.
 */
package app.remote;

public final class DelayedDispatch implements Runnable {
    public final RemoteControlSession session;
    public final int width;
    public final int height;
    public final int rotation;

    public DelayedDispatch(RemoteControlSession session, int width, int height, int rotation) {
        this.session = session;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public final void run() {
        this.session.surfaceController.resizeSurfaceOnRotation(this.width, this.height, this.rotation);
    }
}
