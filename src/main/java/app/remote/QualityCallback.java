/*
 * Casts its four arguments to three integers and a boolean and hands them to the SDK's global
 * quality setter; arguments of other types throw ClassCastException.
 */
package app.remote;

import java.io.Serializable;

public final class QualityCallback implements kotlin.jvm.functions.Function4<Serializable, Serializable, Object, Object, kotlin.Unit> {
    @Override
    public final kotlin.Unit invoke(Serializable width, Serializable height, Object bitrate, Object auto) {
        com.landalia.sdk.LandaLiaFactory.setCurrentQuality((Integer) width, (Integer) height, (Integer) bitrate, (Boolean) auto);
        return kotlin.Unit.INSTANCE;
    }
}
