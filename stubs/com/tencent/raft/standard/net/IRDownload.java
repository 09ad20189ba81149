// Stand-in for the RAFT standard download interface (Tencent RAFT SDK, not served): a download
// runs as a task that reports progress and completion to its callback.
package com.tencent.raft.standard.net;

public interface IRDownload {
  interface IDownloadCallback {
    void onProgress(long current, long total);

    void onComplete(IRNetwork.ResultInfo info);
  }

  interface IRDownloadTask {
    void cancel();
  }

  IRDownloadTask startDownload(String url, String savePath, IDownloadCallback callback);
}
