// Stand-in for the Flutter engine's default image decoder header callback (R8-named): decodes into
// software memory, as the engine's decoder does.
package imagedecoder;

import android.graphics.ImageDecoder;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
  public final Object decoder;

  public HeaderDecodedListener(Object decoder) {
    this.decoder = decoder;
  }

  @Override
  public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
  }
}
