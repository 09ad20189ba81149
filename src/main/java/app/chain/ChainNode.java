package app.chain;

/** A node of a chain of pooled buffers: its buffer and the next node (null at the end). */
public class ChainNode {
    public Object value;
    public Object next;

    public ChainNode(Object value, Object next) {
        this.value = value;
        this.next = next;
    }
}
