/*
 * Holds one shared static k_2 value, built once from InitTask.APP_SCOPE_FACTORY through v0_2.w.
 */
package app.core2;

import androidx.datastore.preferences.protobuf.v0_2;

import app.res.hub.InitTask;
import gb.k_2;

public abstract class AppScopeHolder {

    public static final k_2 appScope = v0_2.w(InitTask.APP_SCOPE_FACTORY);

}
