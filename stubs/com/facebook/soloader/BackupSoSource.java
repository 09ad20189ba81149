// Stand-in for SoLoader's backup source: the app's libraries unpacked into a folder of its own
// (here the folder is prepared; nothing is unpacked, the host has no APK).
package com.facebook.soloader;

import java.io.File;
import java.io.IOException;

public class BackupSoSource extends DirectorySoSource {
    public BackupSoSource(File soDirectory) {
        super(soDirectory, RESOLVE_DEPENDENCIES);
    }

    /** Makes the folder ready; throws when it cannot be made. */
    public void prepare(int flags) throws IOException {
        if (!soDirectory.isDirectory() && !soDirectory.mkdirs()) {
            throw new IOException("cannot create " + soDirectory);
        }
    }

    /** True when the library is in the prepared folder. */
    public boolean peekAndPrepareSoSource(String soName) throws IOException {
        prepare(0);
        return new File(soDirectory, soName).isFile();
    }
}
