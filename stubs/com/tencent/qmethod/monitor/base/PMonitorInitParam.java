// Stand-in for the qmethod monitor SDK (com.tencent.qmethod.monitor), which no registry serves:
// the parameters handed to PMonitor.init.
package com.tencent.qmethod.monitor.base;

import android.app.Application;

import java.util.EnumMap;
import java.util.Map;

import logging.CacheStore;

public final class PMonitorInitParam {
    public enum Property {
        APP_VERSION,
        APP_VERSION_CODE,
        APP_RDM_UUID,
        APP_USER_ID,
        APP_UNIQUE_ID,
        SYS_MODEL,
        SYS_BRAND,
        SYS_VERSION_INT
    }

    /** Told of an app start that the system, not the user, caused. */
    public interface AutoStartListener {
        void onAutoStart(String reason);
    }

    /** Tells whether the app is in the foreground. */
    public interface AppStateManager {
        void init(Application application);

        boolean isAppOnForeground();
    }

    public final String appId;
    public final String appKey;
    public final Application context;
    public final Map<Property, String> properties;
    public final boolean useMMKVStrategy;
    public final boolean openCheckPermission;
    public final boolean openNetworkCapture;
    public final boolean debug;
    public final CacheStore logger;
    public final AutoStartListener autoStartListener;
    public final AppStateManager appStateManager;

    private PMonitorInitParam(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        context = b.context;
        properties = b.properties;
        useMMKVStrategy = b.useMMKVStrategy;
        openCheckPermission = b.openCheckPermission;
        openNetworkCapture = b.openNetworkCapture;
        debug = b.debug;
        logger = b.logger;
        autoStartListener = b.autoStartListener;
        appStateManager = b.appStateManager;
    }

    public static final class Builder {
        final String appId;
        final String appKey;
        final Application context;
        final Map<Property, String> properties = new EnumMap<>(Property.class);
        boolean useMMKVStrategy;
        boolean openCheckPermission;
        boolean openNetworkCapture;
        boolean debug;
        CacheStore logger;
        AutoStartListener autoStartListener;
        AppStateManager appStateManager;

        public Builder(String appId, String appKey, Application context) {
            this.appId = appId;
            this.appKey = appKey;
            this.context = context;
        }

        public Builder setAppProperty(Property property, String value) {
            properties.put(property, value);
            return this;
        }

        public Builder setUseMMKVStrategy(boolean value) {
            useMMKVStrategy = value;
            return this;
        }

        public Builder setIsOpenCheckPermission(boolean value) {
            openCheckPermission = value;
            return this;
        }

        public Builder setIsOpenNetworkCapture(boolean value) {
            openNetworkCapture = value;
            return this;
        }

        public Builder setDebugMode(boolean value) {
            debug = value;
            return this;
        }

        public Builder setLogger(CacheStore value) {
            logger = value;
            return this;
        }

        public Builder setAutoStartListener(AutoStartListener value) {
            autoStartListener = value;
            return this;
        }

        public Builder setAppStateManager(AppStateManager value) {
            appStateManager = value;
            return this;
        }

        public PMonitorInitParam build() {
            if (context == null) {
                throw new IllegalArgumentException("context must not be null");
            }
            return new PMonitorInitParam(this);
        }
    }
}
