// Stand-in for Fresco (com.facebook.fresco, not served): the registry of memory-trimmable objects
// that a pool is made with (Fresco's MemoryTrimmableRegistry), under the tree's name, for
// pool/ByteArrayPool. No member of it is called: nothing trims memory on the host.
package memory;

public interface MemoryTrimmableRegistry {
}
