package app.channel;

import java.util.Map;

/** Receives the outcome of a registration: its status, the reason and the details. */
public interface ResultCallback {
    void report(String status, String reason, Map details);
}
