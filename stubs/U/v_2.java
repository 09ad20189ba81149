// Stand-in for CameraX's capture result (androidx.camera.core.impl.CameraCaptureResult; camera-core
// is not served) under the R8 name the tree uses: its tag bundle (a), three of its 3A states and the
// flash state (b, d, e, f: which state each letter is can't be told from the tree) and its
// timestamp (c). app/core2/FallbackMetadata is its empty/forwarding form.
package U;

public interface v_2 {
    N0_2 a();

    u_2 b();

    long c();

    t_2 d();

    r_2 e();

    s_2 f();
}
