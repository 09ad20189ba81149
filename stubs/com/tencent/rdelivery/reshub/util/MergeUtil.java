// Stand-in for ResHub's MergeUtil (Tencent rdelivery SDK, the maker's, not served; its merge is the
// native bspatch). a(old, new, patch) applies a bsdiff patch to the old file and writes the new one:
// "BSDIFF40", then the control, diff and extra block lengths and the new size (8-byte sign-magnitude
// little-endian each), then the three blocks, here stored uncompressed. Control triples (x, y, z): add
// x diff bytes to the old bytes, copy y extra bytes, move the old position by z.
package com.tencent.rdelivery.reshub.util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public final class MergeUtil {
  private MergeUtil() {
  }

  public static boolean a(String oldPath, String newPath, String patchPath) {
    try {
      byte[] old = Files.readAllBytes(new File(oldPath).toPath());
      byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
      if (patch.length < 32 || !new String(patch, 0, 8, "US-ASCII").equals("BSDIFF40")) {
        return false;
      }
      int ctrlLen = (int) off(patch, 8);
      int diffLen = (int) off(patch, 16);
      byte[] out = new byte[(int) off(patch, 24)];
      int ctrl = 32;
      int diff = ctrl + ctrlLen;
      int extra = diff + diffLen;
      int newPos = 0;
      int oldPos = 0;
      while (newPos < out.length) {
        int x = (int) off(patch, ctrl);
        int y = (int) off(patch, ctrl + 8);
        int z = (int) off(patch, ctrl + 16);
        ctrl += 24;
        for (int i = 0; i < x; i++) {
          int o = oldPos + i;
          out[newPos + i] = (byte) (patch[diff + i] + (o >= 0 && o < old.length ? old[o] : 0));
        }
        diff += x;
        newPos += x;
        oldPos += x;
        System.arraycopy(patch, extra, out, newPos, y);
        extra += y;
        newPos += y;
        oldPos += z;
      }
      try (FileOutputStream stream = new FileOutputStream(newPath)) {
        stream.write(out);
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  private static long off(byte[] b, int at) {
    // bit 63 is the sign; the magnitude is the low 63 bits.
    long v = b[at + 7] & 0x7f;
    for (int i = 6; i >= 0; i--) {
      v = (v << 8) | (b[at + i] & 0xff);
    }
    return (b[at + 7] & 0x80) != 0 ? -v : v;
  }
}
