// Stand-in for the RAFT standard log interface (Tencent RAFT SDK, not served): where SDKs write
// their log lines.
package com.tencent.raft.standard.log;

public interface IRLog {
  void d(String tag, String msg);

  void i(String tag, String msg);

  void w(String tag, String msg);

  void e(String tag, String msg, Throwable t);
}
