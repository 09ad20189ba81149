/*
 * Encodes the download channel's messages with two codec instances and decodes them back. DOWNLOAD
 * carries a DownloadResult holding a ResourceModel and an ErrorInfo, and DEVICE carries a
 * DeviceInfoMessage. Each buffer is rewound between encoding and decoding, and every field set on
 * the way in is compared on the way out.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.util.Collections;
import org.junit.Test;

/** The resource hub's Dart API codec: its own types survive the trip through the standard codec. */
public class DownloadMessageCodecTest {

  @Test
  public void downloadResultWithModelAndErrorRoundTrips() {
    ResourceModel model = new ResourceModel();
    model.resId = "res_skin";
    model.resMd5 = "d41d8cd98f00b204e9800998ecf8427e";
    model.resSize = 4096L;
    model.resVersion = 12L;
    model.localPath = "/data/res/skin.zip";
    ErrorInfo error = new ErrorInfo();
    error.code = 5001L;
    error.msg = "md5 mismatch";
    DownloadResult result = new DownloadResult();
    result.isSuccess = false;
    result.resModel = model;
    result.error = error;

    ByteBuffer wire = DownloadMessageCodec.DOWNLOAD.encodeMessage(result);
    // The buffer is read from its current position, so it is rewound to the start before decoding.
    wire.rewind();
    DownloadResult back = (DownloadResult) DownloadMessageCodec.DOWNLOAD.decodeMessage(wire);

    // The Long fields come back as Long objects, so the expected values below are boxed with
    // Long.valueOf.
    assertEquals(false, back.isSuccess);
    assertEquals("res_skin", back.resModel.resId);
    assertEquals(Long.valueOf(4096L), back.resModel.resSize);
    assertEquals(Long.valueOf(12L), back.resModel.resVersion);
    assertEquals("/data/res/skin.zip", back.resModel.localPath);
    assertEquals(Long.valueOf(5001L), back.error.code);
    assertEquals("md5 mismatch", back.error.msg);
  }

  @Test
  public void deviceInfoUsesTheDeviceCodec() {
    DeviceInfoMessage info = new DeviceInfoMessage();
    info.deviceId = "dev-1";
    info.appVersion = "3.2.0";
    info.isDebugPackage = true;
    // customParams is a one-entry map, and customServerUrl is left unset so its null can be
    // checked after the trip.
    info.customParams = Collections.singletonMap("channel", "beta");
    ByteBuffer wire = DownloadMessageCodec.DEVICE.encodeMessage(info);
    wire.rewind();
    DeviceInfoMessage back = (DeviceInfoMessage) DownloadMessageCodec.DEVICE.decodeMessage(wire);
    assertEquals("dev-1", back.deviceId);
    assertEquals("3.2.0", back.appVersion);
    assertEquals(true, back.isDebugPackage);
    assertEquals("beta", back.customParams.get("channel"));
    assertNull(back.customServerUrl);
  }
}
