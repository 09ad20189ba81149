// Stand-in for Fresco (com.facebook.fresco, not served): the rotation options of a transcode
// (Fresco's RotationOptions), under the tree's name, for image/transcode/ImageTranscoder. No member
// of it is called.
package imageoptions;

public class TransformOptions {
}
