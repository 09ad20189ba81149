// Stand-in for RMonitor's launch monitor (Tencent's, not served): keeps the launch's tags and named
// spans (start and end times, parent) and marks the full launch; nothing is uploaded.
package com.tencent.rmonitor.launch;

import android.os.SystemClock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppLaunchMonitor {
  /** One span: its parent, start and end (elapsed ms; end -1 while open). */
  public static final class Span {
    public final String parent;
    public final long start;
    public long end = -1L;

    Span(String parent, long start) {
      this.parent = parent;
      this.start = start;
    }
  }

  private static final AppLaunchMonitor INSTANCE = new AppLaunchMonitor();
  public final List<String> tags = new ArrayList<>();
  public final Map<String, Span> spans = new LinkedHashMap<>();
  public long launchStart = SystemClock.elapsedRealtime();
  public long fullLaunchAt = -1L;

  public static AppLaunchMonitor getInstance() {
    return INSTANCE;
  }

  public synchronized void addTag(String tag) {
    tags.add(tag);
  }

  public synchronized void spanStart(String spanName, String parentSpanName) {
    spans.put(spanName, new Span(parentSpanName, SystemClock.elapsedRealtime()));
  }

  public synchronized void spanEnd(String spanName) {
    Span span = spans.get(spanName);
    if (span != null) span.end = SystemClock.elapsedRealtime();
  }

  /** Ends a span that runs from the launch's start. */
  public synchronized void endSpanFromLaunch(String spanName) {
    Span span = new Span(null, launchStart);
    span.end = SystemClock.elapsedRealtime();
    spans.put(spanName, span);
  }

  public synchronized void reportAppFullLaunch() {
    fullLaunchAt = SystemClock.elapsedRealtime();
  }
}
