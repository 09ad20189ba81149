/*
 * Routes reads of TelephonyManager operator and country values and of Build fields through
 * RightlyExtensionApi.invoke. Each wrapper puts the real read inside an ActionReceiver's call(),
 * tags it with the "device" category and an API label matching the method name, and returns
 * whatever the dispatch returns. getSerial is the exception: it goes straight to the inherited
 * getSerialByField.
 */
package com.tencent.qmethod.protection.monitor;

import callback.ActionReceiver;

import android.os.Build;
import android.telephony.TelephonyManager;

public final class DeviceInfoMonitor extends com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor {

    private DeviceInfoMonitor() {
    }

    /**
     * Skips the dispatch entirely, so no "device" label is attached to this read.
     */
    public static String getSerial() {
        return getSerialByField();
    }

    /**
     * The TelephonyManager read is deferred into call(); invoke hands the callback to
     * AccelerationDataBuilder instead of running it here, so tm is dereferenced only when the
     * builder invokes it.
     */
    public static String getNetworkOperatorName(final TelephonyManager tm) {
        return RightlyExtensionApi.invoke("device", "getNetworkOperatorName()", "", new ActionReceiver() {
            @Override
            public String call() {
                return tm.getNetworkOperatorName();
            }
        });
    }

    public static String getSimOperatorName(final TelephonyManager tm) {
        return RightlyExtensionApi.invoke("device", "getSimOperatorName()", "", new ActionReceiver() {
            @Override
            public String call() {
                return tm.getSimOperatorName();
            }
        });
    }

    public static String getNetworkCountryIso(final TelephonyManager tm) {
        return RightlyExtensionApi.invoke("device", "getNetworkCountryIso()", "", new ActionReceiver() {
            @Override
            public String call() {
                return tm.getNetworkCountryIso();
            }
        });
    }

    public static String getSimCountryIso(final TelephonyManager tm) {
        return RightlyExtensionApi.invoke("device", "getSimCountryIso()", "", new ActionReceiver() {
            @Override
            public String call() {
                return tm.getSimCountryIso();
            }
        });
    }

    /**
     * Build.BOARD is a static constant, yet it is still routed through the same dispatch so the
     * read carries the "getBoard()" label like the telephony reads.
     */
    public static String getBoard() {
        return RightlyExtensionApi.invoke("device", "getBoard()", "", new ActionReceiver() {
            @Override
            public String call() {
                return Build.BOARD;
            }
        });
    }

    public static String getBootloader() {
        return RightlyExtensionApi.invoke("device", "getBootloader()", "", new ActionReceiver() {
            @Override
            public String call() {
                return Build.BOOTLOADER;
            }
        });
    }

    public static String getDisplay() {
        return RightlyExtensionApi.invoke("device", "getDisplay()", "", new ActionReceiver() {
            @Override
            public String call() {
                return Build.DISPLAY;
            }
        });
    }

    public static String getProduct() {
        return RightlyExtensionApi.invoke("device", "getProduct()", "", new ActionReceiver() {
            @Override
            public String call() {
                return Build.PRODUCT;
            }
        });
    }

    public static String getBrand() {
        return RightlyExtensionApi.invoke("device", "getBrand()", "", new ActionReceiver() {
            @Override
            public String call() {
                return Build.BRAND;
            }
        });
    }

    public static String getDevice() {
        return RightlyExtensionApi.invoke("device", "getDevice()", "", new ActionReceiver() {
            @Override
            public String call() {
                return Build.DEVICE;
            }
        });
    }

    /**
     * The apiName strings mirror the method names; renaming one changes the label the builder
     * receives, so keep them in step.
     */
    public static String getManufacturer() {
        return RightlyExtensionApi.invoke("device", "getManufacturer()", "", new ActionReceiver() {
            @Override
            public String call() {
                return Build.MANUFACTURER;
            }
        });
    }
}
