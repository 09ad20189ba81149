// Stand-in for CameraX 1.5's feature-group resolution results (camera-core 1.5 is not served; the tree
// names them resolution.*): what resolving a session's features gives.
package resolution;

public abstract class FeatureGroupResult {
}
