// Stand-in for CameraX 1.5's use-case type lookup (camera-core 1.5 is not served; the tree names it
// featuregroup.FeatureModes): a use case's kind from its CameraX class, UNDEFINED for any other.
package featuregroup;

public final class FeatureModes {
    private FeatureModes() {
    }

    public static FeatureMode of(Object useCase) {
        if (useCase == null) return FeatureMode.UNDEFINED;
        switch (useCase.getClass().getName()) {
            case "androidx.camera.core.Preview":
                return FeatureMode.PREVIEW;
            case "androidx.camera.core.ImageCapture":
                return FeatureMode.IMAGE_CAPTURE;
            case "androidx.camera.video.VideoCapture":
                return FeatureMode.VIDEO_CAPTURE;
            default:
                return FeatureMode.UNDEFINED;
        }
    }
}
