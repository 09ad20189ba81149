package capture;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

/** The broadcasts handed to receivers through BackgroundTask kind 4, in order, registered before each delivery. */
public final class CaptureRegistry {
    public static final List<Intent> intents = new ArrayList<>();

    private CaptureRegistry() {}

    public static synchronized void register(Intent intent) {
        intents.add(intent);
    }
}
