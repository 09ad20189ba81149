/*
 * FileSource whose takeFile returns the file on the first call and null on every later call,
 * tracked by consumed.
 */
package app.file;

import java.io.File;

public final class OneShotFileSource extends FileSource {

    public boolean consumed;

    public OneShotFileSource(final File file) {
        super(file);
    }

    @Override
    public final File takeFile() {
        if (consumed) {
            return null;
        } else {
            consumed = true;
            return file;
        }
    }

}
