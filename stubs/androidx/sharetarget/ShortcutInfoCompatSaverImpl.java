// Stand-in for androidx.sharetarget's shortcut saver (not served here; its fields are private there)
// under the R8 field names that app/task/BackgroundTask kinds 11-13 read: the context (a), the
// shortcuts by id (b), the pending bitmap writes by id (c), the cache-update (d) and disk (e)
// executors and the bitmaps folder (g).
package androidx.sharetarget;

import android.content.Context;
import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShortcutInfoCompatSaverImpl {
    public final Context a;
    public final collection.ShortcutMap b = new collection.ShortcutMap();
    public final HashMap<String, Object> c = new HashMap<>();
    public final ThreadPoolExecutor d = new ThreadPoolExecutor(0, 1, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public final ExecutorService e = Executors.newSingleThreadExecutor();
    public final File g;

    public ShortcutInfoCompatSaverImpl(Context context) {
        a = context;
        g = new File(new File(context.getFilesDir(), "ShortcutInfoCompatSaver_share_targets"), "ShortcutInfoCompatSaver_share_targets_bitmaps");
    }
}
