/*
 * Shared defaults: a spec wrapped from the integer 0, and the OPTIONAL store policy that
 * RequestControl.submitDefault uses.
 */
package app.task3;

import Ib.GraphIdGenerator;
import app.sampling.StoreKey;
import app.utils.ConfigParams;

public abstract class CameraDefaults {
   public static final GraphIdGenerator defaultSpec = ConfigParams.wrapInt(0);
   public static final StoreKey defaultPolicy = StoreKey.OPTIONAL;
}
