// Stand-in for the video_player_android plugin (not served; not in the tree): its R8-named
// initialized event (a time in ms, the video's width and height, its rotation in degrees).
package ya;

public final class o_2 {
    public final long a;
    public final int b;
    public final int c;
    public final int d;

    public o_2(long timeMillis, int width, int height, int rotationDegrees) {
        this.a = timeMillis;
        this.b = width;
        this.c = height;
        this.d = rotationDegrees;
    }
}
