package galderel;

import garlaria.setting.SettingFlags;

public abstract class StartupFlags {

    /**
     * Bitwise OR of the START_UP and PERIODIC setting flag values.
     */
    public static final int STARTUP_PERIODIC_FLAGS =  SettingFlags.START_UP.value() |  SettingFlags.PERIODIC.value();

}
