/*
 * Exercises VideoThumbnailPlugin alone on a bare Flutter engine. A frame registered with
 * Robolectric's MediaMetadataRetriever shadow becomes a JPEG scaled by its longer side, and a
 * request without a path is rejected.
 */
package com.tencent.callenia.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoThumbnailPluginTest {

  /**
   * Each call builds a new engine that holds only this plugin.
   */
  private DartDriver dart() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    engine.getPlugins().add(new VideoThumbnailPlugin());
    return new DartDriver(engine);
  }

  @Test
  public void thumbnailIsScaledToTheRequestedLongerSide() {
    Bitmap frame = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
    ShadowMediaMetadataRetriever.addFrame("/videos/clip.mp4", 0L, frame);
    Map<String, Object> args = new HashMap<>();
    args.put("filePath", "/videos/clip.mp4");
    // size sets the longer side: 1920 wide becomes 720, a factor of 0.375, so 1080 high becomes
    // 405.
    args.put("size", 720);
    DartDriver.Reply reply = dart().call("callenia/video_thumbnail", "getVideoThumbnail", args);
    byte[] jpeg = (byte[]) reply.value;
    Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    assertEquals(720, decoded.getWidth());
    assertEquals(405, decoded.getHeight());
  }

  @Test
  public void missingPathIsAValidationError() {
    DartDriver.Reply reply = dart().call("callenia/video_thumbnail", "getVideoThumbnail", new HashMap<>());
    assertEquals("VALIDATION_ERROR", reply.errorCode);
  }
}
