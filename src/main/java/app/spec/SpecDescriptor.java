package app.spec;

/** Element type of DescriptorHolder.emptyDescriptors; no file names a member of it. */
public final class SpecDescriptor {
}
