/*
 * A ModelBase subclass that forwards its context and serializer provider to the superclass. It
 * also keeps static zero-length arrays of entries, checks and check groups. A zero-length array
 * holds no elements to change, so one instance of each can be shared instead of allocating a new
 * one.
 */
package app.schema;

import app.barcode.SerializerProvider;
import app.model.ModelBase;
import app.model.ModelCheck;
import app.model.ModelEntry;
import app.spec.SpecContext;

public final class TypedSchema extends ModelBase {
    public static final ModelEntry[] emptyEntries = new ModelEntry[0];
    public static final ModelCheck[] emptyChecks = new ModelCheck[0];
    public static final ModelCheck[][] emptyCheckGroups = new ModelCheck[0][];

    public TypedSchema(SpecContext baseDescriptor, SerializerProvider provideSerializer) { super(baseDescriptor, provideSerializer); }
}
