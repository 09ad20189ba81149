/*
 * Holds two immutable flags plus mutable slots for a foreground listener, a logger bridge, an
 * exception callback and a started flag. Equality, hashing and the text form use only the two
 * immutable flags.
 */
package app.state;

import com.tencent.qmethod.monitor.base.defaultImpl.BumblebeeAppStateManager$foregroundStateChangeListener$1;
import com.tencent.qmethod.monitor.base.defaultImpl.BumblebeeAppStateManager$loggerBridge$1;

import text.Strings;

public final class MonitorConfig {
    public final boolean enableGlobalLifecycle;
    public final boolean isDebug;
    public BumblebeeAppStateManager$foregroundStateChangeListener$1 foregroundStateListener;
    public BumblebeeAppStateManager$loggerBridge$1 loggerBridge;
    public ExceptionCallback exceptionCallback;
    /**
     * The only field here that can change after construction, apart from the three callback slots.
     */
    public boolean started;

    public MonitorConfig(boolean isDebug, boolean enableGlobalLifecycle) {
        this.isDebug = isDebug;
        this.enableGlobalLifecycle = enableGlobalLifecycle;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares only isDebug and enableGlobalLifecycle, so two configs with different callbacks
        // or started states still count as equal.
        if (this != other) {
            if (other instanceof MonitorConfig) {
                MonitorConfig config = (MonitorConfig)other;
                if (this.isDebug != config.isDebug || this.enableGlobalLifecycle != config.enableGlobalLifecycle) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Computes isDebug times 31 plus enableGlobalLifecycle, with each flag as 0 or 1. Example:
        // true and false give 31, and true and true give 32.
        int debugBit = this.isDebug ? 1 : 0;
        int result = (debugBit != 0 ? 1 : debugBit) * 31;
        int lifecycleBit = this.enableGlobalLifecycle ? 1 : 0;
        return result + (lifecycleBit == 0 ? lifecycleBit : 1);
    }

    @Override
    public final String toString() {
        // Builds text that starts with "Config(isDebug=" and the first flag. The lifecycle flag
        // and the closing parenthesis are then handed to a helper that finishes the string.
        return Strings.appendAndBuild(new StringBuilder("Config(isDebug=").append(this.isDebug).append(", enableGlobalLifecycle="), this.enableGlobalLifecycle, ")");
    }
}
