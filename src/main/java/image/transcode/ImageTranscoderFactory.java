/*
 * Creates an ImageTranscoder for an ImageFormatType and a boolean flag.
 */
package image.transcode;

import imageformat.ImageFormatType;

public interface ImageTranscoderFactory {
   ImageTranscoder createImageTranscoder(ImageFormatType format, boolean enabled);
}
