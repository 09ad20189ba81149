// Stand-in for Fresco (com.facebook.fresco, not served): the output stream a transcoder writes the
// transcoded image to (Fresco's pooled byte-buffer output stream), under the tree's name, for
// image/transcode/ImageTranscoder.
package pool;

import java.io.OutputStream;

public abstract class UploadCallback extends OutputStream {
}
