/*
 * Second final BaseFileRecord subtype, passing target, backup and tag straight up.
 */
package app.file;

import app.http.client.BaseFileRecord;

import java.io.File;

public final class FileRecordAlt extends BaseFileRecord {

    public FileRecordAlt(final File target, final File backup, final String tag) {
        super(target, backup, tag);
    }

}
