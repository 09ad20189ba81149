/*
 * Base type holding one fixed file; subclasses decide what takeFile returns.
 */
package app.file;

import java.io.File;

public abstract class FileSource {

    public final File file;

    public FileSource(final File file) {
        this.file = file;
    }

    public abstract File takeFile();

}
