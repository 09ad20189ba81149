// Stand-in for Fresco (com.facebook.fresco, not served): the resize options of a transcode
// (Fresco's ResizeOptions), under the tree's name, for image/transcode/ImageTranscoder. No member of
// it is called.
package imageoptions;

public class SizeOptions {
}
