package app.spec;

/** The context that schema/DescriptorHolder and schema/TypedSchema are built on; no file names a member of it. */
public final class SpecContext {
}
