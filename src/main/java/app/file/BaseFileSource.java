/*
 * Abstract FileSource subtype that only passes its file upward.
 */
package app.file;

import java.io.File;

public abstract class BaseFileSource extends FileSource {

    public BaseFileSource(final File file) {
        super(file);
    }

}
