package speech.asr;

/** A speech recorder's thread, as BackgroundTask kind 1 reports its errors: to the recorder's event sink. */
public class PcmRecorderThread {
    /** Where the recorder's events go. */
    public interface EventSink {
        void sendError(String code, String message, Object details);
    }

    public EventSink eventSink;
}
