package producers;

/** Produces one value on demand. */
public interface ValueProducer {
    Object produce();
}
