package loglevel;

// Log levels the GarlaRia files switch over (app/garlaria/LogLevelSwitchMap), most verbose first.
public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
