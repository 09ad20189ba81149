// Stand-in for SoLoader's file lock (part of the React Native host): an exclusive lock on a lock
// file, held until closed; locking waits while another holder has it.
package com.facebook.soloader;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public final class FileLocker implements Closeable {
  private final RandomAccessFile file;
  private final FileLock lock;

  private FileLocker(File lockFile) throws IOException {
    file = new RandomAccessFile(lockFile, "rw");
    lock = file.getChannel().lock();
  }

  /** Takes the lock on lockFile (made in directory when missing), waiting while it is held. */
  public static FileLocker lock(File directory, File lockFile) throws IOException {
    directory.mkdirs();
    return new FileLocker(lockFile);
  }

  @Override
  public void close() throws IOException {
    try {
      lock.release();
    } finally {
      file.close();
    }
  }
}
