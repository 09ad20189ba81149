// Stand-in for the resource-hub SDK's patch merge (the maker's native library, not served): a
// resource's new file is its old file with a binary patch applied. The patch is a bsdiff 4 file
// ("BSDIFF40", a header with the three block lengths and the new size, then the bzip2 control, diff and
// extra blocks): each control triple adds that many diff bytes to the old bytes, copies that many
// extra bytes, and moves in the old file.
package com.tencent.rdelivery.reshub.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public final class MergeUtil {
  private MergeUtil() {
  }

  /** Writes the patched old file to newPath; false when the patch is not a valid bsdiff 4 file for it. */
  public static boolean a(String oldPath, String newPath, String patchPath) {
    try {
      byte[] old = Files.readAllBytes(Paths.get(oldPath));
      byte[] patch = Files.readAllBytes(Paths.get(patchPath));
      if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, StandardCharsets.US_ASCII))) {
        return false;
      }
      long ctrlLen = offset(patch, 8);
      long diffLen = offset(patch, 16);
      long newSize = offset(patch, 24);
      if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length) {
        return false;
      }
      try (DataInputStream ctrl = block(patch, 32, ctrlLen);
          DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
          DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen)) {
        byte[] out = new byte[(int) newSize];
        byte[] triple = new byte[24];
        int newPos = 0;
        long oldPos = 0;
        while (newPos < newSize) {
          ctrl.readFully(triple);
          long add = offset(triple, 0);
          long copy = offset(triple, 8);
          long seek = offset(triple, 16);
          if (add < 0 || copy < 0 || newPos + add + copy > newSize) {
            return false;
          }
          diff.readFully(out, newPos, (int) add);
          for (int i = 0; i < add; i++) {
            long at = oldPos + i;
            if (at >= 0 && at < old.length) {
              out[newPos + i] += old[(int) at];
            }
          }
          newPos += (int) add;
          oldPos += add;
          extra.readFully(out, newPos, (int) copy);
          newPos += (int) copy;
          oldPos += seek;
        }
        Files.write(Paths.get(newPath), out);
        return true;
      }
    } catch (IOException | RuntimeException e) {
      return false;
    }
  }

  private static DataInputStream block(byte[] patch, long from, long length) throws IOException {
    InputStream raw = new ByteArrayInputStream(Arrays.copyOfRange(patch, (int) from, (int) (from + length)));
    return new DataInputStream(new BZip2CompressorInputStream(raw));
  }

  /** An 8-byte little-endian magnitude whose top bit is the sign. */
  private static long offset(byte[] b, int at) {
    long value = 0;
    for (int i = 7; i >= 0; i--) {
      value = (value << 8) | (b[at + i] & 0xff);
    }
    return (value & Long.MIN_VALUE) != 0 ? -(value & Long.MAX_VALUE) : value;
  }
}
