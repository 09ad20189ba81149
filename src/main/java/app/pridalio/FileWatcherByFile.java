/*
 * Watches one File for modification events and, for each event, posts a FileObserverEvent with
 * code 24, its owner and the stored path to AppStateHolder.
 */
package app.pridalio;

import android.os.FileObserver;

import app.dispatch.FileObserverEvent;
import app.state.AppStateHolder;

import java.io.File;

public final class FileWatcherByFile extends FileObserver {

    public final PridaLioObserver owner;

    public final String path;

    public FileWatcherByFile(final PridaLioObserver owner, final String path, final File file) {
        super(file, FileObserver.MODIFY);
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void onEvent(final int event, final String path) {
        // this.path is the field; the event code and the callback's path are ignored.
        AppStateHolder.post(new FileObserverEvent(24, owner, this.path));
    }

}
