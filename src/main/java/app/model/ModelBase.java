package app.model;

import app.barcode.SerializerProvider;
import app.spec.SpecContext;

/** Base of schema/TypedSchema, built on a SpecContext and a SerializerProvider; no file names a member of it, so it holds nothing. */
public abstract class ModelBase {
    protected ModelBase(SpecContext context, SerializerProvider provider) { }
}
