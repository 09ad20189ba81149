// Stand-in for androidx.media's MediaBrowserServiceCompat (androidx.media is not in the build, and
// its connection table is package-private there): the connected browsers by their messenger's
// binder (f), as the service's subscription handling reads them.
package androidx.media;

import android.app.Service;
import android.os.IBinder;
import java.util.HashMap;

public abstract class MediaBrowserServiceCompat extends Service {
    public final HashMap<IBinder, Object> f = new HashMap<>();
}
