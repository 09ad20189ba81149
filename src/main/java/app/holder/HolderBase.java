package app.holder;

import app.spec.SpecContext;

/** Base of schema/DescriptorHolder, built on a SpecContext; no file names a member of it, so it holds nothing. */
public abstract class HolderBase {
    protected HolderBase(SpecContext context) { }
}
