// Stand-in for the Tencent IM SDK (com.tencent.imsdk, not served): the offline-push part of a message.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    private String title;
    private String desc;
    private byte[] ext;
    private String androidSound;
    private String vendorParams;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public byte[] getExt() { return ext; }
    public void setExt(byte[] ext) { this.ext = ext; }
    public String getAndroidSound() { return androidSound; }
    public void setAndroidSound(String sound) { this.androidSound = sound; }
    /** Vendor options as JSON, e.g. {"foregroundShow":"true"}. */
    public String getVendorParams() { return vendorParams; }
    public void setVendorParams(String params) { this.vendorParams = params; }
}
