// Stand-in for the push SDK's holder of its process-wide client (client.PushClient, a stand-in too).
package push;

import client.PushClient;

/** Holds the process-wide push client. */
public final class PushService {
    public static final PushClient client = new PushClient();

    private PushService() {
    }
}
