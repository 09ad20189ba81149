/*
 * Lists the states a track can be in; getActive is true for PASS_THROUGH and COMPRESSING and false
 * for ABSENT and REMOVING.
 */
package app.media2;

public enum TrackStatus {
    ABSENT,
    REMOVING,
    PASS_THROUGH,
    COMPRESSING;

    public final boolean getActive() {
        int ordinal = ordinal();
        // Ordinal 2 is PASS_THROUGH and 3 is COMPRESSING, so reordering the constants would change
        // which states count as active.
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal == 0 || ordinal == 1) {
                    return false;
                }
                throw new RuntimeException("Unexpected track status: " + this);
            }
        }
        return true;
    }
}
