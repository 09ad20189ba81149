/*
 * Collects device location through Android's LocationManager and hands it to a GPSUpdateListener.
 * getLastLocation fills a caller-supplied Location once, trying the network provider first and
 * then each enabled provider. registLocationListener instead subscribes the inner LocationListener
 * to the enabled providers so later fixes are forwarded. Both entry points store the
 * LocationManager in lm, which unregisterLocationListener needs. Results come back as int codes: 0
 * success, -1 no listener, -2 missing fine location permission, -3 no enabled provider, -4 no
 * cached fix.
 */
package com.landalia.sdk.pull;

import app.util.ParcelHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.landalia.sdk.LandaLiaLog;
import com.landalia.sdk.permissioneverywhere.PermissionCheckUtils;
import com.tencent.qmethod.pandoraex.monitor.p;

import java.util.List;

public class GPSLocation {
    private static final String TAG = "GPSLocation";
    /**
     * Holds the last coordinates passed to mListener. Both start at 0.0, so a first fix at exactly
     * latitude 0 and longitude 0 matches them and is not forwarded.
     */
    double mLongtitude;
    double mLatitude;
    Context mContext;
    /**
     * Receives forwarded fixes, and null when a provider is disabled. Only the two-argument
     * constructor sets it, and registLocationListener returns -1 while it is null.
     */
    GPSUpdateListener mListener;
    /**
     * Assigned by getLastLocation or registLocationListener once the permission check has passed;
     * onProviderEnabled and unregisterLocationListener read it.
     */
    private LocationManager lm;
    
    public interface GPSUpdateListener {
        public void updateLocation(Location lc);
    }
    
    public GPSLocation(GPSUpdateListener listener,Context context) {
        this.mListener  = listener;
        this.mContext = context;
    }

    /**
     * Leaves mListener null, which is enough for getLastLocation, but registLocationListener will
     * then return -1.
     */
    public GPSLocation(Context context) {
        this.mContext = context;
    }

    // 输出定位提供者的信息
    private  void getGpsInfo(LocationProvider lp) {
        // Each capability is appended as one label:value line, and the whole text is only logged
        // at error level; nothing is returned.
        String info = "";
        info += "getAccuracy精度:" + lp.getAccuracy() + "\n";// 获取精度信息
        info += "getName名称:" + lp.getName() + "\n";// 获取提供者名称
        info += "getPowerRequirement电源需求:" + lp.getPowerRequirement() + "\n";// 获取电源需求
        info += "hasMonetaryCost是否收费:" + lp.hasMonetaryCost() + "\n";// 是否收费
        info += "requiresCell是否需要访问网络基站:" + p.requiresCell(lp)
                + "\n";// 是否需要访问网络基站
        info += "requiresNetwork是否需要网络:" + p.requiresNetwork(lp) + "\n";// 是否需要网络
        info += "requiresSatellite是否需要访问基于卫星的定位系统:"
                + p.requiresSatellite(lp) + "\n";// 是否需要访问基于卫星的定位系统
        info += "supportsAltitude是否支持高度:" + lp.supportsAltitude() + "\n";// 是否支持高度
        info += "supportsBearing是否支持方向:" + lp.supportsBearing() + "\n";// 是否支持方向
        info += "supportsSpeed是否支持速度:" + lp.supportsSpeed() + "\n";// 是否支持速度

        Log.e(TAG, "getLocation info" + info);
    }
    
    /**
     * This one instance is passed to every provider registration and to the removal call, so all
     * updates arrive through the same callbacks.
     */
    private LocationListener listener = new LocationListener() {
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 位置状态变化时调用
            ParcelHelper.logMessage("listener onStatusChanged : ", provider, TAG);
        }

        @SuppressLint("MissingPermission")
        public void onProviderEnabled(String provider) {
            // provider被enable时触发此函数，比如GPS被打开
            ParcelHelper.logMessage("listener onProviderEnabled : ", provider, TAG);
            // The fix read from lm for the newly enabled provider is forwarded without a null
            // check, so updateLocation can receive null here too.
            Location lc = p.getLastKnownLocation(lm, provider);
            mListener.updateLocation(lc);
        }

        public void onProviderDisabled(String provider) {
            // provider被disable时触发此函数，比如GPS被关闭
            ParcelHelper.logMessage("listener onProviderDisabled : ", provider, TAG);
            // A disabled provider is reported as a null location, so implementers of
            // updateLocation must accept null.
            mListener.updateLocation(null);
        }

        public void onLocationChanged(Location lc) {
            // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
            try {
                Log.d(TAG, "listener onLocationChanged : "+ lc + "lc hash" + lc.hashCode());
                // Forwards only when either coordinate differs from the last forwarded one. For
                // example, a repeat fix at 30.0,120.0 after 30.0,120.0 is dropped, while
                // 30.0,120.0001 is passed on and becomes the new reference.
                if( mLongtitude != p.getLongitude(lc) || mLatitude != p.getLatitude(lc)){
                    mLongtitude = p.getLongitude(lc);
                    mLatitude = p.getLatitude(lc);
                    mListener.updateLocation(lc);
                }
            } catch (Throwable thrown) {
                // Any failure, including one thrown by the listener, is rethrown unchanged rather
                // than wrapped.
                throw sneakyThrow(thrown);
            }
        }

        // 不经包装地重新抛出受检异常
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast to T lets a checked Throwable escape a method that declares none.
            // The method never returns normally; its return type only lets callers write throw.
            throw (T) thrown;
        }
    };
    
    @SuppressLint("MissingPermission")
    private void registerALLProvider(String providerName) {
        LocationProvider provider = lm.getProvider(providerName);
        Criteria criteria = new Criteria();

        //最小间隔2秒、最小距离8米更新位置
        String bestProvider = providerName;
        p.requestLocationUpdates(lm, bestProvider, 2000,8, listener);
    }
    
    /**
     * Only latitude and longitude are copied into the given Location; its other fields are left as
     * they were.
     */
    public int getLastLocation(Location location) {
        if (!PermissionCheckUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LandaLiaLog.error("GPSLocationACCESS_FINE_LOCATION permission failed");
            return -2;
        }
        //list出来的都是可用的
        lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        // Returns -3 before any lookup when no provider is enabled.
        if (providers.size() == 0) {
            Log.d(TAG, "providers: no can used provider");
            return -3;
        }
        // The network provider is tried first, even if it is absent from the enabled list. Only
        // when that gives null are the enabled providers walked in list order, and the first
        // non-null fix is used.
        Location lastLocation = p.getLastKnownLocation(lm, LocationManager.NETWORK_PROVIDER);
        if(lastLocation !=  null){
            location.setLatitude(p.getLatitude(lastLocation));
            location.setLongitude(p.getLongitude(lastLocation));
            return 0;
        }
        for(int i = 0; i < providers.size(); i++) {
            lastLocation = p.getLastKnownLocation(lm, providers.get(i));
            if(lastLocation !=  null){
                location.setLatitude(p.getLatitude(lastLocation));
                location.setLongitude(p.getLongitude(lastLocation));
                return 0;
            }

        }
        // Reached only when every lookup came back null.
        return -4;
    }

    /**
     * Checks mListener, then the fine location permission, then for at least one enabled provider,
     * in that order, so the first failing check decides the returned code.
     */
    public int registLocationListener() {
        if(mListener == null)
            return -1;
        if (!PermissionCheckUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LandaLiaLog.error("GPSLocationACCESS_FINE_LOCATION permission failed");
            return -2;
        }
        //list出来的都是可用的
        lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        if (providers.size() == 0) {
            Log.d(TAG, "providers: no can used provider");
            return -3;
        }
        // Each enabled provider is registered with the shared listener.
        for(int i = 0; i < providers.size(); i++) {
            Log.d(TAG, "providers:" + providers.get(i));
            registerALLProvider(providers.get(i));
        }
        for(int i = 0; i < providers.size(); i++) {
            Log.d(TAG, "providers:" + providers.get(i));
            registerALLProvider(providers.get(i));
        }
        return 0;
    }

    public void unregisterLocationListener() {
        // lm stays null until getLastLocation or registLocationListener has passed its permission
        // check, so calling this earlier does nothing.
        if(lm == null)
            return;
        p.removeUpdates(lm, listener);
    }
}
