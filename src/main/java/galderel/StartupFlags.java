/*
 * Holds one combined mask, the start-up and periodic trigger flags OR-ed together.
 */
package galderel;

import garlaria.setting.TriggerType;

public abstract class StartupFlags {

    public static final int STARTUP_PERIODIC_FLAGS =  TriggerType.START_UP.flag() |  TriggerType.PERIODIC.flag();

}
