package app.remote;

import java.io.Serializable;

/**
 * Passes the current stream quality straight to the SDK; the casts fail if any argument is of
 * another type.
 */
public final class QualityCallback implements functions.Function4 {
    @Override
    public final Object invoke(Serializable width, Serializable height, Object bitrate, Object auto) {
        com.landalia.sdk.LandaLiaFactory.setCurrentQuality((Integer) width, (Integer) height, (Integer) bitrate, (Boolean) auto);
        return core.UnitValue.INSTANCE;
    }
}
