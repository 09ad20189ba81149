package app.task3;

import app.camera.request.CaptureOptions;
import app.camera.request.RequestTemplate;
import app.sampling.StoreKey;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RequestControl {
   /**
    * Pins the type to DEFAULT and the policy to CameraDefaults.defaultPolicy, so callers supply
    * only the config map.
    */
   static Jb.G_2 submitDefault(RequestControl control, Map config) {
      return control.submitRequest(config, RequestType.DEFAULT, CameraDefaults.defaultPolicy);
   }

   Object safeSessionHandler(mb.h_2 block);

   Jb.G_2 getConfiguration();

   Jb.G_2 configure(List p0, List p1, List p2);

   void close();

   Jb.G_2 startSession(List p0, RequestType type);

   Jb.G_2 setVideoEnabled(boolean enabled, Set p1);

   Jb.G_2 setTorchMode(int mode);

   Jb.G_2 createCaptureRequest(CaptureSettings settings, Map sessionParameters);

   Jb.G_2 applyConfig(Map config, RequestType type, StoreKey policy);

   Jb.G_2 issueCapture(List p0, List p1, List p2, RequestTemplate template, CaptureOptions options, long p5);

   Jb.G_2 clearConfiguration();

   Jb.G_2 submitRequest(Map config, RequestType type, StoreKey policy);
}
