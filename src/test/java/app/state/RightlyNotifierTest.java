package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.FileObserver;
import app.core.ResConfigTaskRunner;
import app.pridalio.PridaLioObserver;
import com.tencent.qmethod.monitor.base.defaultImpl.BumblebeeAppStateManager;
import com.tencent.qmethod.monitor.base.defaultImpl.BumblebeeAppStateManager$foregroundStateChangeListener$1;
import com.tencent.qmethod.monitor.base.defaultImpl.IAppStateCallback;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RightlyNotifierTest {

  @Test
  public void aLifecycleNoticeOfAnotherProcessTellsTheForegroundListenerButNotItsOwn() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MonitorConfig config = new MonitorConfig(false, true);
    config.foregroundStateListener = new BumblebeeAppStateManager$foregroundStateChangeListener$1();
    AppStateHolder.config = config;
    AppStateHolder.attrs = 2;
    AtomicInteger background = new AtomicInteger();
    BumblebeeAppStateManager.register(new IAppStateCallback() {
      @Override
      public void onBackground() {
        background.incrementAndGet();
      }
    });

    RightlyNotifier.INSTANCE.init(app);
    RightlyNotifier.INSTANCE.registerListener(new ResConfigTaskRunner(new PridaLioObserver(), -1));
    File notice = new File(app.getFilesDir(), "Rightly_notify/LifeCycle");
    notice.setLastModified(1000L);
    RightlyNotifier.INSTANCE.globalNotify();
    assertTrue(notice.lastModified() > 1000L);

    // The kernel's attribute event for this process's own touch comes within 70 ms: dropped.
    FileEventObserver observer = new FileEventObserver(notice.getParent(), FileObserver.ATTRIB);
    observer.onEvent(FileObserver.ATTRIB, "LifeCycle");
    observer.onEvent(FileObserver.MODIFY, "LifeCycle");
    assertEquals(0, background.get());

    // Another process's touch later on reaches the listener with the current state.
    Thread.sleep(100);
    observer.onEvent(FileObserver.ATTRIB, "LifeCycle");
    assertEquals(1, background.get());
  }
}
