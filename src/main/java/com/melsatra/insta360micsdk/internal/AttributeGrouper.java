/*
 * Turns one device attribute-info response into setting requests, one request per distinct
 * attribute value. The main device comes first and its sub-devices follow. Devices are grouped in
 * a LinkedHashMap keyed by their AttributeInfo, so grouping depends on AttributeInfo's equals and
 * hashCode, and groups keep the order in which each value was first seen. Each group becomes a
 * custom device list that is passed to SettingRequestFactory.requestFor, and any group for which
 * that factory returns null is left out.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 将主设备与子设备的属性信息按属性值分组，
 * 生成对多个目标设备统一下发的设置请求列表。
 *
 * 步骤：
 * 1) 合并主设备与子设备。
 * 2) 按属性值分组设备集合。
 * 3) 为每个分组构建对应的设置请求，忽略无法构建的分组。
 */
public abstract class AttributeGrouper {
    public static final ArrayList group(CommonDeviceAttributeInfoResponse response) {
        List allDevices = kotlin.collections.CollectionsKt.plus(
                java.util.Collections.singletonList(new DeviceAttributeInfo(
                        response.deviceType,
                        response.serialNumber,
                        response.deviceAttributeInfo)),
                response.subDevices);
        // Insertion order puts the main device's group first in the returned list. Devices with
        // equal attribute values share one request.
        LinkedHashMap map = new LinkedHashMap<>();
        for (Object device : allDevices) {
            AttributeInfo attr = ((DeviceAttributeInfo) device).deviceAttributeInfo;
            Object devs = map.get(attr);
            if (devs == null) {
                devs = new ArrayList<>();
                map.put(attr, devs);
            }
            ((List) devs).add(device);
        }
        ArrayList requests = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            AttributeInfo attr = (AttributeInfo) entry.getKey();
            Iterable devs = (Iterable) entry.getValue();
            // Each device in a group contributes its serial number and device type as one target
            // entry.
            ArrayList inputs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(devs, 10));
            for (DeviceAttributeInfo device : (Iterable<DeviceAttributeInfo>) devs) {
                inputs.add(new TrcSetInputDevice(device.serialNumber, device.deviceType));
            }
            SettingRequest request = SettingRequestFactory.requestFor(new CustomDeviceListMode(inputs), attr);
            if (request != null) {
                requests.add(request);
            }
        }
        return requests;
    }
}
