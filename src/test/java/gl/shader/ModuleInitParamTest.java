package gl.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.soloader.BackupSoSource;
import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoaderULError;
import com.facebook.soloader.SoSource;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleInitParamTest {

  @Test
  public void aDeadKeyIsCombinedWithTheNextCharacter() {
    ModuleInitParam state = new ModuleInitParam(0, 0);
    // a dead grave accent is kept and given back as typed
    assertEquals(Character.valueOf('`'), state.composeChar(0x80000060));
    assertEquals(Character.valueOf('\u00e0'), state.composeChar('a'));
    // the dead key is used up: the next character stays plain
    assertEquals(Character.valueOf('a'), state.composeChar('a'));
    // a character the accent does not combine with is given back plain
    state.composeChar(0x80000060);
    assertEquals(Character.valueOf('1'), state.composeChar('1'));
  }

  @Test
  public void aLinkErrorFromTheAppFolderPreparesTheBackupSourceAgain() throws Exception {
    File dir = Files.createTempDirectory("so").toFile();
    BackupSoSource backup = new BackupSoSource(new File(dir, "backup"));
    DirectorySoSource other = new DirectorySoSource(new File(dir, "lib"), 0);
    SoSource[] sources = {other, backup};
    ModuleInitParam strategy = new ModuleInitParam(0, 0);

    assertTrue(strategy.recover(new SoLoaderULError("libx.so", "dlopen failed: /data/app/x/libx.so"), sources));
    assertTrue(new File(dir, "backup").isDirectory());
    assertEquals(DirectorySoSource.RESOLVE_DEPENDENCIES, other.flags);

    // no library name, another folder, or a plain link error: nothing to recover
    assertFalse(strategy.recover(new SoLoaderULError(null, "dlopen failed: /data/app/x"), sources));
    assertFalse(strategy.recover(new SoLoaderULError("libx.so", "dlopen failed: /system/lib/libx.so"), sources));
    assertFalse(strategy.recover(new UnsatisfiedLinkError("/data/app/x"), sources));
  }
}
