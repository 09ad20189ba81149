// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): what a
// use-case adapter is built from (R8-renamed into the tree as app.provider.CameraUseCaseAdapterProvider):
// the camera repository, the camera coordinator, the surface manager and the use-case config factory.
package app.provider;

import androidx.camera.core.impl.CameraRepository;

public final class CameraUseCaseAdapterProvider {
  public final CameraRepository cameraRepository;
  public final Object cameraCoordinator;
  public final Object surfaceManager;
  public final Object useCaseConfigFactory;

  public CameraUseCaseAdapterProvider(CameraRepository cameraRepository, Object cameraCoordinator,
      Object surfaceManager, Object useCaseConfigFactory) {
    this.cameraRepository = cameraRepository;
    this.cameraCoordinator = cameraCoordinator;
    this.surfaceManager = surfaceManager;
    this.useCaseConfigFactory = useCaseConfigFactory;
  }
}
