package image.transcode;

import imageformat.ImageFormatInfo;

public interface ImageTranscoderFactory {
   /**
    * Returns a transcoder for the given format. Each factory decides how enabled is used.
    */
   ImageTranscoder createImageTranscoder(ImageFormatInfo format, boolean enabled);
}
