package push;

import client.PushClient;

/** Holds the process-wide push client. */
public final class PushService {
    public static final PushClient client = new PushClient();

    private PushService() {
    }
}
