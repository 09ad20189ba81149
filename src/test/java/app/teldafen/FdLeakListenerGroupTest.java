/*
 * Checks that FdLeakListenerGroup passes each IFdLeakListener callback to its members in list
 * order while skipping a null member, and that onFdLeakDetected returns the dump listeners of all
 * members joined in order. Two Recorder instances write into one shared list, so the expected
 * sequence shows both the order a then b within each callback and the order of the six callbacks.
 */
package app.teldafen;

import static org.junit.Assert.assertEquals;

import com.tencent.rmonitor.fd.IFdLeakListener;
import com.tencent.rmonitor.fd.analysis.data.FdLeakIssueResult;
import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;
import com.tencent.rmonitor.fd.dump.IFdLeakDumpListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class FdLeakListenerGroupTest {

  /** Records the calls it gets and answers a leak with its own dump listeners. */
  private static final class Recorder implements IFdLeakListener {
    final List<String> calls;
    final String name;
    /**
     * Each recorder holds its own dump listener, so the returned list can be matched to the
     * members that produced it.
     */
    final IFdLeakDumpListener dump = (type, result) -> { };

    Recorder(String name, List<String> calls) {
      this.name = name;
      this.calls = calls;
    }

    public void onTeldaFenStart(int threshold) { calls.add(name + ":start:" + threshold); }
    public ArrayList<IFdLeakDumpListener> onFdLeakDetected(int fdCount, int threshold) {
      calls.add(name + ":leak:" + fdCount);
      return new ArrayList<>(Arrays.asList(dump));
    }
    public void onDumpStart(int dumpType) { calls.add(name + ":dump:" + dumpType); }
    public void onDumpFinished(int dumpType, FdLeakDumpResult dumpResult) { calls.add(name + ":dumped:" + dumpResult.path); }
    public void onAnalyzeStart() { calls.add(name + ":analyze"); }
    public void onAnalyzeFinished(FdLeakIssueResult result) { calls.add(name + ":analyzed:" + result.fdCount); }
  }

  @Test
  public void everyCallbackReachesEachListenerInOrderAndLeaksGatherTheirDumpListeners() {
    List<String> calls = new ArrayList<>();
    Recorder a = new Recorder("a", calls);
    Recorder b = new Recorder("b", calls);
    // The null between the two members must be passed over without throwing; the expected calls
    // have no entry for it.
    FdLeakListenerGroup group = new FdLeakListenerGroup(new ArrayList<>(Arrays.asList(a, null, b)));

    group.onTeldaFenStart(800);
    ArrayList<IFdLeakDumpListener> dumps = group.onFdLeakDetected(900, 800);
    group.onDumpStart(1);
    group.onDumpFinished(1, new FdLeakDumpResult(true, "/d"));
    group.onAnalyzeStart();
    group.onAnalyzeFinished(new FdLeakIssueResult(900, null));

    // Leak detection gathers a's and b's dump listeners in member order.
    assertEquals(Arrays.asList(a.dump, b.dump), dumps);
    assertEquals(Arrays.asList("a:start:800", "b:start:800", "a:leak:900", "b:leak:900", "a:dump:1", "b:dump:1",
        "a:dumped:/d", "b:dumped:/d", "a:analyze", "b:analyze", "a:analyzed:900", "b:analyzed:900"), calls);
  }
}
