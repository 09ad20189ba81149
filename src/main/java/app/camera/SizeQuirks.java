/*
 * Bundles a camera's characteristics with the two size-related quirks, looked up from the quirk
 * registry.
 */
package app.camera;

import app.characteristics.CameraCharacteristicsWrapper;
import quirks.QuirkRegistry;

import androidx.camera.camera2.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.camera.camera2.compat.quirk.ExtraSupportedOutputSizeQuirk;

public final class SizeQuirks {
    public final CameraCharacteristicsWrapper cameraInfo;
    public final ExcludedSupportedSizesQuirk excludedSizesQuirk;
    public final ExtraSupportedOutputSizeQuirk extraOutputSizeQuirk;

    public SizeQuirks(CameraCharacteristicsWrapper cameraInfo) {
        this.cameraInfo = cameraInfo;
        // Each quirk is looked up once here and cast to its class, so the fields keep whatever the
        // registry returned at construction time.
        this.excludedSizesQuirk = (ExcludedSupportedSizesQuirk) QuirkRegistry.find(ExcludedSupportedSizesQuirk.class);
        this.extraOutputSizeQuirk = (ExtraSupportedOutputSizeQuirk) QuirkRegistry.find(ExtraSupportedOutputSizeQuirk.class);
    }
}
