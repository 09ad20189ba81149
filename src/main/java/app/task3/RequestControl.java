/*
 * A contract for driving camera requests in which most operations return a Deferred for the caller
 * to await. Configuration maps can be submitted together with a request type and a store policy,
 * and sessions are started, configured and closed through the same control.
 */
package app.task3;

import options.CaptureOptions;
import app.camera.request.RequestTemplate;
import app.sampling.StoreKey;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RequestControl {
   /**
    * Callers without a type or policy can use this shortcut: it forwards the map through
    * submitRequest as a DEFAULT request under the OPTIONAL policy from CameraDefaults.
    */
   static kotlinx.coroutines.Deferred submitDefault(RequestControl control, Map config) {
      return control.submitRequest(config, RequestType.DEFAULT, CameraDefaults.defaultPolicy);
   }

   Object safeSessionHandler(kotlin.coroutines.jvm.internal.SuspendLambda block);

   kotlinx.coroutines.Deferred getConfiguration();

   kotlinx.coroutines.Deferred configure(List p0, List p1, List p2);

   void close();

   kotlinx.coroutines.Deferred startSession(List p0, RequestType type);

   kotlinx.coroutines.Deferred setVideoEnabled(boolean enabled, Set p1);

   kotlinx.coroutines.Deferred setTorchMode(int mode);

   kotlinx.coroutines.Deferred createCaptureRequest(CaptureSettings settings, Map sessionParameters);

   kotlinx.coroutines.Deferred applyConfig(Map config, RequestType type, StoreKey policy);

   kotlinx.coroutines.Deferred issueCapture(List p0, List p1, List p2, RequestTemplate template, CaptureOptions options, long p5);

   kotlinx.coroutines.Deferred clearConfiguration();

   kotlinx.coroutines.Deferred submitRequest(Map config, RequestType type, StoreKey policy);
}
