/*
 * Value object pairing a root File with its list of segment Files, compared and hashed by both
 * parts.
 */
package app.file;

import java.io.File;
import java.util.List;

public final class FilePathComponents {

    public final File root;

    public final Object segments;

    public FilePathComponents(final File root, final List<File> segments) {
        this.root = root;
        this.segments = segments;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof FilePathComponents s) {
                // A null root or segments throws NullPointerException here, since the constructor
                // checks neither.
                return this.root.equals(s.root) && this.segments.equals(s.segments);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Example: root hash 2 and segments hash 5 give 5 + 2 * 31 = 67.
        return this.segments.hashCode() + this.root.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "FilePathComponents(root=" + this.root + ", segments=" + this.segments + ")";
    }

}
