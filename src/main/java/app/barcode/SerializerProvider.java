package app.barcode;

/** The serializer provider that schema/TypedSchema is built with; no file names a member of it. */
public final class SerializerProvider {
}
