package app.model;

/** Element type of TypedSchema.emptyChecks/emptyCheckGroups; no file names a member of it. */
public final class ModelCheck {
}
