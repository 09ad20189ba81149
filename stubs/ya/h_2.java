// Stand-in for the video_player_android plugin (not served; not in the tree): its R8-named rotation
// of a video (a: from degrees, b: the degrees).
package ya;

public enum h_2 {
    ROTATE_0(0),
    ROTATE_90(90),
    ROTATE_180(180),
    ROTATE_270(270);

    private final int degrees;

    h_2(int degrees) {
        this.degrees = degrees;
    }

    /** The rotation of so many degrees; any other value is refused. */
    public static h_2 a(int degrees) {
        for (h_2 rotation : values()) {
            if (rotation.degrees == degrees) {
                return rotation;
            }
        }
        throw new IllegalArgumentException("Invalid rotation degrees specified: " + degrees);
    }

    public int b() {
        return degrees;
    }
}
