/*
 * Provides one shared java.util.logging Logger, which SocketTimeout uses to report sockets it
 * could not close.
 */
package app.bytes;

import java.util.logging.Logger;

public abstract class IoLog {
    public static final Logger logger = Logger.getLogger("okio.Okio");
}
