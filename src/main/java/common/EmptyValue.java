package common;

/** The one empty value (ConfigSnapshot kind 9 holds it). */
public final class EmptyValue {
    public static final EmptyValue INSTANCE = new EmptyValue();

    private EmptyValue() {
    }
}
