// Stand-in for CameraX 1.5's feature-group use-case type (camera-core 1.5 is not served; the tree
// names it featuregroup.FeatureMode): the kinds of use case a feature group can hold.
package featuregroup;

public enum FeatureMode {
    PREVIEW,
    IMAGE_CAPTURE,
    VIDEO_CAPTURE,
    UNDEFINED
}
