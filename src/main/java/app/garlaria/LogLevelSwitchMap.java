/*
 * Fills two int tables indexed by LogLevel ordinal so a switch can map VERBOSE, DEBUG, INFO, WARN
 * and ERROR to cases 1 through 5. Both tables are built with identical contents, and any LogLevel
 * constant not listed keeps the default 0.
 */
package app.garlaria;

import loglevel.LogLevel;

// Ordinal tables used by switch statements over LogLevel.
public abstract class LogLevelSwitchMap {
    /**
     * Index is a level's ordinal and the value is its case number; for example, DEBUG's slot holds
     * 2.
     */
    public static final int[] $SwitchMap$loglevel$LogLevel = new int[LogLevel.values().length];
    public static final int[] $SwitchMap$loglevel$LogLevel$;

    static {
        LogLevel verbose = LogLevel.VERBOSE;
        $SwitchMap$loglevel$LogLevel[verbose.ordinal()] = 1;
        LogLevel debug = LogLevel.DEBUG;
        $SwitchMap$loglevel$LogLevel[debug.ordinal()] = 2;
        LogLevel info = LogLevel.INFO;
        $SwitchMap$loglevel$LogLevel[info.ordinal()] = 3;
        LogLevel warn = LogLevel.WARN;
        $SwitchMap$loglevel$LogLevel[warn.ordinal()] = 4;
        LogLevel error = LogLevel.ERROR;
        $SwitchMap$loglevel$LogLevel[error.ordinal()] = 5;
        $SwitchMap$loglevel$LogLevel$ = new int[LogLevel.values().length];
        $SwitchMap$loglevel$LogLevel$[verbose.ordinal()] = 1;
        $SwitchMap$loglevel$LogLevel$[debug.ordinal()] = 2;
        $SwitchMap$loglevel$LogLevel$[info.ordinal()] = 3;
        $SwitchMap$loglevel$LogLevel$[warn.ordinal()] = 4;
        $SwitchMap$loglevel$LogLevel$[error.ordinal()] = 5;
    }
}
