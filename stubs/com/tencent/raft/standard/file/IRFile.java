// Stand-in for the RAFT SDK's file interface (Tencent's, not served): the archive call the SDK
// components make on the host.
package com.tencent.raft.standard.file;

public interface IRFile {
  /** 0 when the zip at path was unpacked into destination, another value when not. */
  int unzipFileAtPath(String path, String destination, boolean overwrite, String password);
}
