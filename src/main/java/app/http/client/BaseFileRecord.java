package app.http.client;

import java.io.File;

/** A file, its backup and a tag, as FileRecord passes them. */
public class BaseFileRecord {
    public final File target;
    public final File backup;
    public final String tag;

    public BaseFileRecord(File target, File backup, String tag) {
        this.target = target;
        this.backup = backup;
        this.tag = tag;
    }
}
