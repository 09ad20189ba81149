// Stand-in for CameraX 1.5's default feature-group resolver (camera-core 1.5 is not served; R8 merged it
// into the tree as kind 19 of resolver.CallbackHandler): for a camera, picks the preferred features,
// best first, that the camera can run together with the required ones. The stand-in's features are
// plain objects that need no particular use case.
package resolver;

import androidx.camera.core.SessionConfig;
import androidx.camera.core.impl.CameraInfoInternal;
import app.resource.SetHolder;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import resolution.FeatureGroupResult;
import resolution.FeatureGroupSupported;
import resolution.FeatureGroupUnsupported;
import resolution.FeatureMissingDependency;

public final class CallbackHandler {
    public final CameraInfoInternal cameraInfo;
    public final int kind;

    public CallbackHandler(CameraInfoInternal cameraInfo, int kind) {
        this.cameraInfo = cameraInfo;
        this.kind = kind;
    }

    /** The use case [feature] needs and [useCases] lack, or null: the stand-in's features need none. */
    public static FeatureMissingDependency checkDependency(Object feature, List<Object> useCases) {
        return null;
    }

    /**
     * From preferred feature [index] on, adds each feature the camera runs together with the required
     * ones and those already [chosen]; at the end, the whole group if the camera runs it.
     */
    public FeatureGroupResult resolve(SessionConfig config, List<Object> preferred, int index, Set<Object> chosen) {
        if (index >= preferred.size()) {
            SetHolder group = new SetHolder(withRequired(config, chosen));
            return cameraInfo.isFeatureGroupSupported(group, config)
                    ? new FeatureGroupSupported(group) : new FeatureGroupUnsupported();
        }
        Set<Object> with = new LinkedHashSet<>(chosen);
        with.add(preferred.get(index));
        if (cameraInfo.isFeatureGroupSupported(new SetHolder(withRequired(config, with)), config)) {
            return resolve(config, preferred, index + 1, with);
        }
        return resolve(config, preferred, index + 1, chosen);
    }

    private static Set<Object> withRequired(SessionConfig config, Set<Object> chosen) {
        Set<Object> all = new LinkedHashSet<>(config.requiredFeatures);
        all.addAll(chosen);
        return all;
    }
}
