/*
 * Holds one process-wide java.util.Random, created at class initialization, for callers to share.
 */
package app.random;

import java.util.Random;

public final class SharedRandom implements RandomHolder {
    public static final Random sharedRandom = new Random();
}
