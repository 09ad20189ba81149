/*
 * Checks two bridge pieces. setSystemBarInsets installs a listener that zeroes the listed
 * system-bar inset types and passes the others on, or passes everything when the list is empty.
 * WheelDataBuilder kind 7 sets the shouldOverrideUrlLoading return flag on a WebViewClientWrapper,
 * and answers an IllegalStateException error for a plain WebViewClient.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.webkit.WebViewClient;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import app.platform2.ErrorReporter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WebViewClientApi.setSystemBarInsets and WheelDataBuilder's webview-client kinds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewClientApiInsetsTest {
  /**
   * The status and navigation insets sit on different edges, so a swapped or merged result cannot
   * match either constant.
   */
  private static final Insets STATUS = Insets.of(0, 48, 0, 0);
  private static final Insets NAVIGATION = Insets.of(0, 0, 0, 32);

  /**
   * Installs the listener, then dispatches insets with both bars through ViewCompat, so what the
   * listener returns is what the test inspects.
   */
  private static WindowInsetsCompat applied(List<InsetType> types) {
    View view = new View(RuntimeEnvironment.getApplication());
    WebViewClientApi.setSystemBarInsets(view, types);
    WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
        .setInsets(WindowInsetsCompat.Type.statusBars(), STATUS)
        .setInsets(WindowInsetsCompat.Type.navigationBars(), NAVIGATION)
        .build();
    return ViewCompat.dispatchApplyWindowInsets(view, insets);
  }

  @Test
  public void theListedInsetTypesAreIgnoredAndTheOthersPass() {
    WindowInsetsCompat out = applied(Collections.singletonList(InsetType.STATUS_BARS));
    // Status bars are listed, so they come back as NONE, while the unlisted navigation bars keep
    // their 32 at the bottom.
    assertEquals(Insets.NONE, out.getInsets(WindowInsetsCompat.Type.statusBars()));
    assertEquals(NAVIGATION, out.getInsets(WindowInsetsCompat.Type.navigationBars()));

    // An empty list installs the pass-through listener (WheelDataBuilder kind 9).
    WindowInsetsCompat unchanged = applied(Collections.emptyList());
    assertEquals(STATUS, unchanged.getInsets(WindowInsetsCompat.Type.statusBars()));
    assertEquals(NAVIGATION, unchanged.getInsets(WindowInsetsCompat.Type.navigationBars()));
  }

  @Test
  public void theOverrideUrlLoadingFlagIsSetOnlyOnTheAppsOwnClient() {
    WebViewClientWrapper client = new WebViewClientWrapper(
        new WebViewClientWrapper.PigeonApi(new ErrorReporter(RuntimeEnvironment.getApplication())));
    Object[] out = new Object[1];
    // The arguments are the client and the new flag, and success is answered with a one-element
    // list holding null.
    new WheelDataBuilder(7).onMessage(Arrays.asList(client, true), reply -> out[0] = reply);
    assertEquals(Collections.singletonList(null), out[0]);
    assertTrue(client.getReturnValueForShouldOverrideUrlLoading());

    // A plain WebViewClient has no such flag, so the reply is an error list naming
    // IllegalStateException with a message that mentions returnValueForShouldOverrideUrlLoading.
    new WheelDataBuilder(7).onMessage(Arrays.asList(new WebViewClient(), true), reply -> out[0] = reply);
    List<?> error = (List<?>) out[0];
    assertEquals("IllegalStateException", error.get(0));
    assertTrue(((String) error.get(1)).contains("returnValueForShouldOverrideUrlLoading"));
  }
}
