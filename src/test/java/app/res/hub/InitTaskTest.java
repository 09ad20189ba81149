package app.res.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.tencent.bugly.common.utils.FileUtil;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTaskTest {

  @Test
  public void eachTaskGivesItsValueAndAnUnlistedOneTheDefaultConfig() {
    // an unlisted id falls back to task 29, Bugly's default config
    assertSame(InitTask.Companion.getDefaultConfigTask().invoke(), new InitTask(99).invoke());
    // no vmThread with vmData on this runtime: ART
    assertEquals(false, InitTask.Companion.getArtModeCheckTask().invoke());
    assertEquals(0, InitTask.Companion.getConstantZeroTask().invoke());
    assertNotNull(InitTask.Companion.getWindowManagerGlobalTask().invoke());

    // the replay folder is per process launch, under Bugly's root
    String root = FileUtil.rootPath;
    FileUtil.rootPath = "/data/bugly";
    try {
      File first = (File) InitTask.Companion.getReplayFileTask().invoke();
      assertEquals("/data/bugly/bugly_replay", first.getParent());
      assertEquals(first, InitTask.Companion.getReplayFileTask().invoke());
    } finally {
      FileUtil.rootPath = root;
    }
  }
}
