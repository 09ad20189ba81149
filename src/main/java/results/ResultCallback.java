package results;

/** Told the result of one piece of background work (BackgroundTask kinds 2 and 10). */
public interface ResultCallback {
    void onResult(Object result);
}
