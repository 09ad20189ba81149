/*
 * Renders QR codes with ZXing into luminance images and checks what BarcodeScanner.decode returns.
 * For a single code it checks the text, format, type code, URL and an outline moved to the code's
 * outer edge. In QR-only mode it must find every code placed side by side, and a blank image must
 * give an empty list.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import format.CodeFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public class BarcodeScannerTest {

  /** Paints QR codes side by side on a white image, 10 px per module. */
  private static RGBLuminanceSource image(String... texts) throws Exception {
    List<BitMatrix> codes = new ArrayList<>();
    for (String text : texts) {
      // Each code is encoded at 290 by 290 pixels and placed in a 320-pixel cell, which leaves a
      // 15-pixel white margin on every side.
      codes.add(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 290, 290));
    }
    int width = 320 * texts.length, height = 320;
    int[] pixels = new int[width * height];
    Arrays.fill(pixels, 0xFFFFFFFF);
    for (int i = 0; i < codes.size(); i++) {
      BitMatrix m = codes.get(i);
      for (int y = 0; y < m.getHeight(); y++) {
        for (int x = 0; x < m.getWidth(); x++) {
          // Row y+15 of the full-width image, shifted by i*320 to the i-th cell and by 15 for the
          // margin; for example, module (0,0) of the second code lands at x = 335 in row 15.
          if (m.get(x, y)) pixels[(y + 15) * width + i * 320 + x + 15] = 0xFF000000;
        }
      }
    }
    return new RGBLuminanceSource(width, height, pixels);
  }

  @Test
  public void decodesAQrCodeWithItsUrlTypeAndOutline() throws Exception {
    // The boolean is false here; the multi-code test below passes true together with a QR-only
    // format list.
    BarcodeScanner scanner = new BarcodeScanner(Arrays.asList(CodeFormat.ALL_FORMATS), false);
    ArrayList<ScannedCode> codes = scanner.decode(image("https://callenia.example/pair?id=42"));
    assertEquals(1, codes.size());
    ScannedCode code = codes.get(0);
    assertEquals("https://callenia.example/pair?id=42", code.getText());
    assertEquals(CodeFormat.QR_CODE, code.getFormat());
    // A URL payload gives type 8, while the plain texts in the next test give 7.
    assertEquals(8, code.getType());
    assertEquals("https://callenia.example/pair?id=42", code.getUrl());
    assertEquals(4, code.getCorners().size());
    // the corrected outline lies on the code's outer edge, not on the finder pattern centres
    int[] firstDark = new QRCodeWriter()
        .encode("https://callenia.example/pair?id=42", BarcodeFormat.QR_CODE, 290, 290).getTopLeftOnBit();
    // getTopLeftOnBit gives the first dark module of the same encoding; adding the 15-pixel margin
    // moves it into image coordinates, and the comparison allows 2 pixels of difference.
    Corner topLeft = code.getCorners().get(0);
    assertEquals(firstDark[0] + 15, topLeft.getX(), 2f);
    assertEquals(firstDark[1] + 15, topLeft.getY(), 2f);
  }

  @Test
  public void qrOnlyScanFindsEveryCodeInTheImage() throws Exception {
    BarcodeScanner scanner = new BarcodeScanner(Arrays.asList(CodeFormat.QR_CODE), true);
    Set<String> texts = new HashSet<>();
    // The order of the results is not asserted, so the texts are collected in a set.
    for (ScannedCode code : scanner.decode(image("first", "second"))) {
      texts.add(code.getText());
      assertEquals(7, code.getType());
    }
    assertEquals(new HashSet<>(Arrays.asList("first", "second")), texts);
  }

  @Test
  public void imageWithoutACodeGivesNoResult() throws Exception {
    int[] blank = new int[200 * 200];
    Arrays.fill(blank, 0xFFFFFFFF);
    // A null format list is accepted, and an image with no code decodes to an empty list rather
    // than throwing.
    BarcodeScanner scanner = new BarcodeScanner(null, false);
    assertTrue(scanner.decode(new RGBLuminanceSource(200, 200, blank)).isEmpty());
  }
}
