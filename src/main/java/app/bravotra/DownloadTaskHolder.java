package app.bravotra;

import com.tencent.raft.standard.net.IRDownload;

/** Holder to keep a reference to the download task. */
public final class DownloadTaskHolder {

  /**
   * Volatile so a task set on one thread is visible to others.
   */
  public volatile IRDownload.IRDownloadTask task;
}
