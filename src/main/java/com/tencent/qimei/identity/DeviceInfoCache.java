/*
 * Hands out one reader per app id for device values: model, local IPv4 address, serial number,
 * secure id and Android id. Each getter checks the app's ConfigState before it collects anything.
 * It first returns a non-empty value already held in the config state, where one exists, and then
 * checks the collection switches. Only after that does it ask SharedMemoryCache for a numbered
 * slot, passing an IdSupplier that reads or fills a field of the shared DeviceState. The ready
 * flag and lock are shared with InitTask, TimeoutTask and ResultCallbackWrapper, so that after
 * each InitTask run only the first of a timeout or a provider result is reported.
 */
package com.tencent.qimei.identity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.qimei.log.ErrorLogger;
import com.tencent.qimei.config.ConfigStore;
import com.tencent.qimei.feature.FeatureChecker;
import com.tencent.qimei.state.ConfigState;
import com.tencent.qimei.uin.DeviceIdUtil;
import com.tencent.qimei.device.DeviceState;
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("MissingPermission")
public class DeviceInfoCache {
    /**
     * Registry of instances keyed by app id; getInstance registers at most one instance per key.
     */
    public static final Map<String, DeviceInfoCache> instances;

    static {
        instances = new ConcurrentHashMap<>();
    }

    public final String appId;

    /**
     * InitTask sets this false before it schedules the timeout. Whichever of ResultCallbackWrapper
     * or TimeoutTask reports first sets it true. Both read and write it while holding lock, so the
     * later one sees true and stays silent.
     */
    public boolean ready;

    public final Object lock;

    /**
     * The method is synchronized on the class, so two threads asking for the same new app id
     * cannot both create and register an instance. ConcurrentHashMap rejects a null key with an
     * exception.
     */
    public static synchronized DeviceInfoCache getInstance(String str) {
        Map<String, DeviceInfoCache> map;
        DeviceInfoCache deviceInfoCache;
        map = instances;
        deviceInfoCache = map.get(str);
        if (deviceInfoCache == null) {
            deviceInfoCache = new DeviceInfoCache(str);
            map.put(str, deviceInfoCache);
        }
        return deviceInfoCache;
    }

    public DeviceInfoCache(String str) {
        this.ready = false;
        this.lock = new Object();
        this.appId = str;
    }

    public String getModel() {
        // A model already present in the config state wins and skips both the switches and the
        // shared cache. An empty string there counts as absent.
        String cachedModel = ConfigStore.getInstance(this.appId).state.cachedModel;
        if (!TextUtils.isEmpty(cachedModel)) {
            return cachedModel;
        }
        ConfigState state = ConfigStore.getInstance(this.appId).state;
        // Slot 6 is fetched only when both collectModel and enabled are set; otherwise the caller
        // gets an empty string. The supplier keeps the first non-null model in DeviceState.model
        // under that object's monitor, so later supplier calls reuse it instead of querying again.
        return state.collectModel && state.enabled ? SharedMemoryCache.getInstance().get(6, new IdSupplier() {
            @Override
            public String supply() {
                DeviceState deviceState;
                synchronized (DeviceState.class) {
                    deviceState = DeviceState.instance;
                }
                synchronized (deviceState) {
                    String str = deviceState.model;
                    if (str != null) {
                        return str;
                    }
                    String model = DeviceInfoMonitor.getModel();
                    deviceState.model = model;
                    return model;
                }
            }
        }) : "";
    }

    public String getLocalIp() {
        // Slot 11 depends only on the enabled switch. The supplier computes the address once and
        // keeps it in DeviceState.localIp. It also keeps the interface enumeration in
        // DeviceState.networkInterfaces; a SocketException is logged and leaves that field null.
        return !ConfigStore.getInstance(this.appId).state.enabled ? "" : SharedMemoryCache.getInstance().get(11, new IdSupplier() {
            @Override
            public String supply() {
                DeviceState deviceState;
                String str;
                NetworkInterface nextElement;
                Enumeration<InetAddress> allInetAddresses;
                synchronized (DeviceState.class) {
                    deviceState = DeviceState.instance;
                }
                synchronized (deviceState) {
                    if (deviceState.localIp == null) {
                        Enumeration<NetworkInterface> enumerationInterfaces = null;
                        // Java allows a thread to re-enter a monitor it already holds, so this
                        // inner block does not block.
                        synchronized (deviceState) {
                            if (deviceState.networkInterfaces == null) {
                                try {
                                    deviceState.networkInterfaces = NetworkMonitor.getNetworkInterfaces();
                                } catch (SocketException e) {
                                    ErrorLogger.log(e);
                                }
                            }
                            enumerationInterfaces = deviceState.networkInterfaces;
                        }
                        str = null;
                        if (enumerationInterfaces != null) {
                            // The first non-loopback IPv4 address found is used.
                            while (str == null && enumerationInterfaces.hasMoreElements()) {
                                nextElement = enumerationInterfaces.nextElement();
                                // Null interfaces are skipped, and so are interfaces whose address
                                // enumeration is null.
                                if (nextElement == null) {
                                } else {
                                    allInetAddresses = NetworkMonitor.getInetAddresses(nextElement);
                                    if (allInetAddresses == null) {
                                    } else {
                                        while (allInetAddresses.hasMoreElements()) {
                                            InetAddress nextElement2 = allInetAddresses.nextElement();
                                            if (!nextElement2.isLoopbackAddress() && nextElement2 instanceof Inet4Address) {
                                                str = nextElement2.getHostAddress();
                                                // The break leaves only the address loop. The outer
                                                // while then stops because str is no longer null.
                                                break;
                                            }
                                        }
                                        continue;
                                    }
                                }
                            }
                        }
                        if (str == null) {
                            // With no enumeration or no matching address, the fixed fallback is
                            // stored. Because localIp is then non-null, the scan is not repeated
                            // on later calls.
                            str = "0.0.0.0";
                        }
                        deviceState.localIp = str;
                    }
                    str = deviceState.localIp;
                }
                return str;
            }
        });
    }

    public String getSerialNumber() {
        // Same precedence as getModel: a non-empty serial number held in the config state is
        // returned directly.
        String cachedSerialNumber = ConfigStore.getInstance(this.appId).state.cachedSerialNumber;
        if (!TextUtils.isEmpty(cachedSerialNumber)) {
            return cachedSerialNumber;
        }
        // Slot 7 is consulted only when checkSerial() passes. The supplier reads
        // DeviceState.serialNumber without locking and turns null into an empty string. That empty
        // string is non-null, so IdSnapshot.set stores it in the slot.
        return ConfigStore.getInstance(this.appId).state.checkSerial() ? SharedMemoryCache.getInstance().get(7, new IdSupplier() {
            @Override
            public String supply() {
                DeviceState instance;
                synchronized (DeviceState.class) {
                    instance = DeviceState.instance;
                }
                String str = instance.serialNumber;
                return str == null ? "" : str;
            }
        }) : "";
    }

    public String getSecureId() {
        ConfigState state = ConfigStore.getInstance(this.appId).state;
        // Both the enabled switch and the SECURE_ID feature flag must hold; otherwise the method
        // falls through to the empty string.
        if (state.enabled && FeatureChecker.isEnabled(FeatureChecker.FeatureFlag.SECURE_ID, state.featureState)) {
            return SharedMemoryCache.getInstance().get(8, new IdSupplier() {
                @Override
                public String supply() {
                    DeviceState deviceState;
                    synchronized (DeviceState.class) {
                        deviceState = DeviceState.instance;
                    }
                    String secureId;
                    // SecureIdSupplier takes secureIdLock too, so the two builders share one
                    // value. Whichever runs first fills secureId and the other returns it. An
                    // empty value is rebuilt on the next call.
                    synchronized (deviceState.secureIdLock) {
                        if (TextUtils.isEmpty(deviceState.secureId)) {
                            deviceState.secureId = DeviceIdUtil.buildSecureId(deviceState.context);
                        }
                        secureId = deviceState.secureId;
                    }
                    return secureId;
                }
            });
        }
        return "";
    }

    /**
     * Writes ready and returns the value it was given. ResultCallbackWrapper and TimeoutTask call
     * it while holding lock.
     */
    public static boolean setReady(DeviceInfoCache deviceInfoCache, boolean ready) {
        deviceInfoCache.ready = ready;
        return ready;
    }

    public String getAndroidId() {
        String cachedAndroidId = ConfigStore.getInstance(this.appId).state.cachedAndroidId;
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            return cachedAndroidId;
        }
        ConfigState state = ConfigStore.getInstance(this.appId).state;
        // Three conditions gate slot 3: collectAndroidId, enabled and the ANDROID_ID feature flag.
        // A non-empty value already in the config state bypasses all of them.
        return state.collectAndroidId && state.enabled
                && FeatureChecker.isEnabled(FeatureChecker.FeatureFlag.ANDROID_ID, state.featureState)
                ? SharedMemoryCache.getInstance().get(3, new IdSupplier() {
            @Override
            public String supply() {
                DeviceState deviceState;
                synchronized (DeviceState.class) {
                    deviceState = DeviceState.instance;
                }
                return deviceState.readAndroidId();
            }
        }) : "";
    }
}
