/*
 * A HolderBase subclass that passes its SpecContext to the superclass and keeps one shared,
 * zero-length SpecDescriptor array.
 */
package app.schema;

import app.holder.HolderBase;
import app.spec.SpecContext;
import app.spec.SpecDescriptor;

public final class DescriptorHolder extends HolderBase {
    public static final SpecDescriptor[] emptyDescriptors = new SpecDescriptor[0];

    public DescriptorHolder(SpecContext context) { super(context); }
}
