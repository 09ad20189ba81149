/*
 * Builds the request maps for the login call and for event uploads from device data, a token and
 * SdkConfig.appId. Only the login map is signed.
 */
package com.zalvetia.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 组装请求参数
 */

public class RequestParams {
    // 成员变量
    private static volatile RequestParams instance;

    private RequestParams(){

    }


    /**
     * Double-checked locking on the volatile field yields one shared instance, created on first
     * use.
     */
    public static RequestParams getInstance(){
        if(instance == null){
            synchronized(RequestParams.class){
                if(instance == null){
                    instance =new RequestParams();
                }
            }
        }
        return instance;
    }

    public Map buildRequestParams(String  token,Context context) {
        Map requestBody = new HashMap();
        String uuid = UuidUtils.generateUuid();
        String deviceId = DeviceInfo.getInstance().getDeviceIdentifier(context);
        String oaId = DeviceInfo.getInstance().getSecondaryIdentifier(context);
        // Joins model, brand and OS version with "|". For example, "X1", "B" and "12" give
        // "X1|B|12".
        String deviceInfo = (new StringBuilder())
                                                .append(DeviceInfo.getInstance().getModel()).append("|")
                                                .append(DeviceInfo.getInstance().getBrand()).append("|")
                                                .append(DeviceInfo.getInstance().getOsVersion()).toString();
        requestBody.put("i9", oaId);
        requestBody.put("i1", token);
        requestBody.put("i3", SdkConfig.appId);
        requestBody.put("i8", deviceId);
        requestBody.put("i2",uuid);
        // A fixed string, the same for every request.
        requestBody.put("i5","2.3.7.5");
        requestBody.put("i6",deviceInfo);
        // The sign is computed before i7 is put, so it covers only the other seven entries and is
        // keyed by the MD5 of the token. Fields added after this line would be left out of the
        // sign.
        String i7 = LoginUtils.getSign(requestBody, LoginUtils.md5(token));
        requestBody.put("i7",i7);
        return requestBody;
    }


    /**
     * Unlike the login map, this one has no uuid or sign, and eventData is stored as a JSONObject
     * rather than as text.
     */
    public Map buildUploadParams(String configId, String eventType, JSONObject eventData,Context context) {

        String deviceId = DeviceInfo.getInstance().getDeviceIdentifier(context);
        String oaId = DeviceInfo.getInstance().getSecondaryIdentifier(context);
        Map requestBody = new HashMap();


        requestBody.put("a7", configId);

        requestBody.put("a5", eventType);

        requestBody.put("a8", eventData);

        // 设备信息
        requestBody.put("ab", deviceId);
        requestBody.put("ac", oaId);

        return requestBody;
    }

}
