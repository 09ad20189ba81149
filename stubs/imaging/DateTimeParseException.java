// Stand-in for Fresco (com.facebook.fresco, not served): the encoded image that an image transcoder
// reads (Fresco's EncodedImage), under the tree's name imaging.DateTimeParseException, for
// image/transcode/ImageTranscoder. No member of it is called.
package imaging;

public class DateTimeParseException {
}
