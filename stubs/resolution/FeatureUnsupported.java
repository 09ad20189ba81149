// Stand-in for CameraX 1.5's feature-group resolution results (camera-core 1.5 is not served; the tree
// names them resolution.*): a use case or feature that no group can hold.
package resolution;

public final class FeatureUnsupported extends FeatureGroupResult {
    public final Object feature;

    public FeatureUnsupported(Object feature) {
        this.feature = feature;
    }
}
