package app.core;

/** Attaches an integer tag to an object. */
public final class TaggedValue {
    public final int tag;

    /** Wrapped value. */
    public final Object value;

    public TaggedValue(Object value, int tag) {
        this.tag = tag;
        this.value = value;
    }
}
