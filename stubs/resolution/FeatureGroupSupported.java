// Stand-in for CameraX 1.5's feature-group resolution results (camera-core 1.5 is not served; the tree
// names them resolution.*): the group of features the camera runs.
package resolution;

import app.resource.SetHolder;

public final class FeatureGroupSupported extends FeatureGroupResult {
    public final SetHolder featureGroup;

    public FeatureGroupSupported(SetHolder featureGroup) {
        this.featureGroup = featureGroup;
    }
}
