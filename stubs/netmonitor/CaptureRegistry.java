// Stand-in for the qmethod privacy SDK's network-capture switch (not served; the maker's SDK): the
// switch that picks which requests are captured. Nothing in the program sets one, so by default no
// connection is wrapped.
package netmonitor;

public final class CaptureRegistry {
  /** Decides, per host and request kind, whether a request is captured. */
  public interface CaptureSwitch {
    boolean sampleReqCapture(String host, int kind);

    /** Whether OkHttp clients get the capture interceptor (Logger2.withCaptureInterceptor). */
    boolean isCaptureEnable();
  }

  public static volatile CaptureSwitch captureSwitch;

  private CaptureRegistry() {}
}
