package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** A data folder for the server stand-ins, made from pairs of a relative path and its content. */
public final class TestData {
  private TestData() {}

  public static File folder(Object... pathAndContent) throws IOException {
    File root = Files.createTempDirectory("stand-in").toFile();
    for (int i = 0; i < pathAndContent.length; i += 2) put(root, (String) pathAndContent[i], pathAndContent[i + 1]);
    return root;
  }

  /** Writes (or replaces) one file; the servers read it on their next request. */
  public static void put(File root, String path, Object content) throws IOException {
    Path p = root.toPath().resolve(path);
    Files.createDirectories(p.getParent());
    Files.write(p, content instanceof byte[] ? (byte[]) content : content.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** The files a server kept under [path] of the out folder (the data folder's "out"), sorted. */
  public static File[] kept(File root, String path) {
    File[] files = new File(root, "out/" + path).listFiles(File::isFile);
    if (files == null) return new File[0];
    java.util.Arrays.sort(files);
    return files;
  }

  public static File out(File root) {
    return new File(root, "out");
  }
}
