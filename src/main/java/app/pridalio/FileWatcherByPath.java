/*
 * Path-string counterpart of FileWatcherByFile: each modification event posts a FileObserverEvent
 * with code 24, the owner and the stored path.
 */
package app.pridalio;

import android.os.FileObserver;

import app.dispatch.FileObserverEvent;
import app.state.AppStateHolder;

public final class FileWatcherByPath extends FileObserver {
    public final PridaLioObserver owner;

    public final String path;

    public FileWatcherByPath(final PridaLioObserver owner, final String path, final String pathname) {
        super(pathname, FileObserver.MODIFY);
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void onEvent(final int event, final String path) {
        // this.path is the field; the callback's arguments are ignored.
        AppStateHolder.post(new FileObserverEvent(24, owner, this.path));
    }
}
