/*
 * Runs one of two cache actions for a CacheRequest: mode 0 flushes it through CacheStore, while
 * any other mode records it in CacheStore's shared buckets under CacheStore.lock, counting repeats
 * as hits and arming one delayed flush.
 */
package app.memory;

import request.RequestPart;
import app.cache.CacheBucket;
import app.cache.CacheRequest;
import scheduler.Scheduler;

import java.util.HashMap;

public final class CacheWriteTask implements Runnable {
  public final CacheRequest request;
  /**
   * Only 0 selects flushing; every other value selects recording.
   */
  public final int mode;

  public CacheWriteTask(CacheRequest cacheRequest, int i) {
    this.mode = i;
    this.request = cacheRequest;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        CacheStore.flushRequest(this.request);
        return;
      default:
        CacheRequest request = this.request;
        synchronized (CacheStore.lock) {
          HashMap hashMap = CacheStore.buckets;
          CacheBucket cacheBucket = (CacheBucket) hashMap.get(request.key);
          if (cacheBucket == null) {
            cacheBucket = new CacheBucket();
            cacheBucket.entries = new HashMap<>();
            hashMap.put(request.key, cacheBucket);
          }
          // The entry key is the hash of the first part's value, query, extra and compressed flag,
          // so parts must be non-empty, and requests whose strings collide share one entry.
          Integer hashKey = new StringBuilder()
            .append(((RequestPart) request.parts.get(0)).value)
            .append(request.query)
            .append(request.extra)
            .append(request.compressed ? "1" : "0")
            .toString()
            .hashCode();
          CacheRequest entry = (CacheRequest) cacheBucket.entries.get(hashKey);
          // A first sighting stores this request; later matches only increment hits on the stored
          // one.
          if (entry == null) {
            cacheBucket.entries.put(hashKey, request);
          } else {
            entry.hits++;
          }
          // The flag keeps one pending flush at a time; 300000 ms is five minutes.
          if (!CacheStore.scheduled) {
            CacheStore.scheduled = true;
            Scheduler.runDelayed(CacheStore.flushTask, 300000L);
          }
        }
        return;
    }
  }
}
