// Stand-in for CameraX 1.5's feature-group resolution results (camera-core 1.5 is not served; the tree
// names them resolution.*): the camera can't run the required features together.
package resolution;

public final class FeatureGroupUnsupported extends FeatureGroupResult {
}
