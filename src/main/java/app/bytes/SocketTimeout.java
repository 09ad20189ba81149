/*
 * A DateTimeParseException bound to one socket. When CleanupThread finds the timeout expired,
 * cancelSocket closes the socket and logs, rather than throws, any failure. newTimeoutException
 * builds a SocketTimeoutException with the message "timeout", chaining an optional cause.
 */
package app.bytes;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeout extends DateTimeParseException {
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override // app.bytes.DateTimeParseException
    public final void cancelSocket() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (Exception e3) {
            IoLog.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e3);
        } catch (AssertionError e6) {
            // Only AssertionErrors that Util.isExceptionRecoverable accepts are logged; any other
            // is rethrown.
            if (Util.isExceptionRecoverable(e6)) {
                IoLog.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e6);
                return;
            }
            throw e6;
        }
    }

    public final IOException newTimeoutException(IOException iOException) {
        SocketTimeoutException timeoutException = new SocketTimeoutException("timeout");
        // With a null argument the returned exception has no cause.
        if (iOException != null) {
            timeoutException.initCause(iOException);
        }
        return timeoutException;
    }
}
