package keepalive;

/** An event delivered to a keep-alive callback. */
public class KeepAliveEvent {
}
