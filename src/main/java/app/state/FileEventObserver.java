/*
 * Passes attribute-change events on to per-path listeners held in RightlyNotifier's shared maps.
 * It skips the call when the path's recorded last-modify time is within 70 ms of now, or later
 * than now.
 */
package app.state;

import android.os.FileObserver;


import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


public final class FileEventObserver extends FileObserver {
   @Override
   public final void onEvent(int event, final String path) {
      if (AppStateHolder.config.isDebug) {
         AppStateHolder.logger.d("NotifyObserver", com.huawei.hms.adapter.a_2.k(event, "onEvent:", ", path=", path));
      }

      // event 4 is FileObserver.ATTRIB
      if (path != null && event == 4) {
         ConcurrentHashMap listeners = RightlyNotifier.pathListeners;
         if (listeners.containsKey(path)) {
            final Long time = (Long)RightlyNotifier.lastModifyTimes.get(path);
            final long lastModifyTimestamp = time != null ? time.longValue() : 0L;
            final long now = System.currentTimeMillis();
            // With a stored time of 1000 and now at 1050, the gap of 50 is not over 70, so the
            // listener is skipped. A path with no stored time counts as 0, so its listener fires.
            if (now > lastModifyTimestamp && now - lastModifyTimestamp > 70L) {
               Function1 listener = (Function1)listeners.get(path);
               if (listener != null) {
                  Unit result = (Unit)listener.invoke(path);
               }
            }
         }
      }

   }

   public FileEventObserver(String path, int mask) {
      super(path, mask);
   }
}
