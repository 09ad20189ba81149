package keepalive;

/** The owner a deferred keep-alive value comes from. */
public class KeepAliveSource {
}
