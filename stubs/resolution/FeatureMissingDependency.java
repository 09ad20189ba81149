// Stand-in for CameraX 1.5's feature-group resolution results (camera-core 1.5 is not served; the tree
// names them resolution.*): a use case that a required feature needs is missing.
package resolution;

public final class FeatureMissingDependency extends FeatureGroupResult {
    public final Object feature;
    public final Object requiredBy;

    public FeatureMissingDependency(Object feature, Object requiredBy) {
        this.feature = feature;
        this.requiredBy = requiredBy;
    }
}
