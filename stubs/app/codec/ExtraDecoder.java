// Stand-in for the OPPO / HeyTap push SDK's extra decoding (vendor SDK, not served; R8-renamed into
// the tree as app.codec.ExtraDecoder). The push service is another program; its stand-in (a test or
// the driver) sends the extras as plain text, so decode hands each one back as it is (null stays null).
package app.codec;

public final class ExtraDecoder {
  private ExtraDecoder() {
  }

  public static String decode(String extra) {
    return extra;
  }
}
