package app.model;

/** Element type of TypedSchema.emptyEntries; no file names a member of it. */
public final class ModelEntry {
}
