/*
 * Models one connected device and its sub-devices as a tree of records, each holding observable
 * battery, storage, change and attribute-summary state. The constructor fills the state holders
 * with starting values and builds a child record for each sub-device in the given DeviceInfo. It
 * then picks an attribute body from the device-type prefix. Finally it seeds the summary holder by
 * calling getAttributeSummary, which combines the children's summaries on a receiver. Nothing in
 * this class refreshes attributeSummaryState after construction.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Per-device state: each device, main or sub, owns its own StateHolder holders, and sub-devices are
 * built recursively as TrcDeviceInfo with isMain false.
 */
public final class TrcDeviceInfo {
    public final BaseBody deviceAttribute;
    public DeviceInfo deviceInfo;
    public final StateHolder batteryInfo;
    public final StateHolder lastDeviceChangeInfo;
    public final StateHolder storageInfo;
    public ArrayList<TrcDeviceInfo> subDevices;
    public String wallPaperInfoIdentifier;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final StateHolder attributeSummaryState;
    public final boolean isMain;

    public TrcDeviceInfo(boolean isMain, String wallPaperInfoIdentifier, DeviceInfo deviceInfo, kotlinx.coroutines.CoroutineScope scope) {
        this.isMain = isMain;
        this.wallPaperInfoIdentifier = wallPaperInfoIdentifier;
        this.deviceInfo = deviceInfo;
        this.scope = scope;
        // Starting values for battery, storage and change info, held until new values are posted
        // to these holders.
        this.batteryInfo = new StateHolder(new TrcBatteryInfo(-1, BatteryType.THICK, PowerType.BATTERY), scope);
        this.storageInfo = new StateHolder(new StorageInfo3(0, 0, 0, 0, 0), scope);
        this.lastDeviceChangeInfo = new StateHolder(new TRCDeviceChangeInfo(), scope);
        Iterable subDeviceInfos = this.deviceInfo.subDevices;
        // Capacity is the collection size, or 10 when the source is not a Collection.
        ArrayList<TrcDeviceInfo> list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(subDeviceInfos, 10));
        for (SubDeviceInfo subDevice : (Iterable<SubDeviceInfo>) subDeviceInfos) {
            // Children get an identifier built from their channel, so channel 2 gives "TX2". They
            // reuse the parent's scope and are built with isMain false.
            list.add(new TrcDeviceInfo(false, ("TX" + subDevice.channel),
                    new DeviceInfo(subDevice.deviceType, subDevice.firmwareVersion, subDevice.serialNumber), this.scope));
        }
        this.subDevices = list;
        new ResourceStarter();
        String deviceType = this.deviceInfo.deviceType;
        Locale locale = Locale.ROOT;
        // Lowercasing with Locale.ROOT makes the prefix test case-insensitive on any default
        // locale, so "TX-1" and "tx-1" both give "tx-1".
        String lowerType = deviceType.toLowerCase(locale);
        BaseBody attribute;
        // The false argument turns off ignoreCase, which is not needed because the string is
        // already lowercase.
        if (kotlin.text.StringsKt.startsWith(lowerType, "tx", false)) {
            attribute = new TxDeviceAttributes(new DeviceAttributes(this.scope));
        } else {
            String lowerTypeAgain = this.deviceInfo.deviceType.toLowerCase(locale);
            // Types starting with neither "tx" nor "rx" get EmptyBody, so their summary is all
            // false with noise reduction OFF.
            attribute = kotlin.text.StringsKt.startsWith(lowerTypeAgain, "rx", false) ? new RxDeviceAttributes(new RxDeviceState(this.scope)) : EmptyBody.INSTANCE;
        }
        this.deviceAttribute = attribute;
        // Must run after deviceAttribute and subDevices are assigned, because getAttributeSummary
        // reads both.
        this.attributeSummaryState = new StateHolder(getAttributeSummary(), this.scope);
    }

    /** Whether the device is reached over BLE: every device of this SDK is (TransportType has BLE alone). */
    public final boolean supportsBle() {
        return true;
    }

    /**
     * Only swaps the reference: subDevices, deviceAttribute and the state holders built from the
     * old DeviceInfo stay as they are.
     */
    public final void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final String toString() {
        // Object's toString, which gives the class name and hash code, so two records with equal
        // data still print differently.
        String base = super.toString();
        DeviceInfo deviceInfo = this.deviceInfo;
        boolean isMain = this.isMain;
        String deviceType = deviceInfo.deviceType;
        String firmwareVersion = deviceInfo.firmwareVersion;
        String serialNumber = deviceInfo.serialNumber;
        String wallPaperInfoIdentifier = this.wallPaperInfoIdentifier;
        StateHolder batteryInfo = this.batteryInfo;
        StateHolder storageInfo = this.storageInfo;
        ArrayList subDevices = this.subDevices;
        StateHolder lastDeviceChangeInfo = this.lastDeviceChangeInfo;
        BaseBody deviceAttribute = this.deviceAttribute;
        StringBuilder builder = new StringBuilder(" TRCDeviceInfo: ");
        builder.append(base);
        builder.append("\n            _deviceInfo: ");
        builder.append(deviceInfo);
        builder.append("\n            isMain: ");
        builder.append(isMain);
        builder.append("\n            deviceType: ");
        builder.append(deviceType);
        builder.append("\n            firmwareVersion: ");
        builder.append(firmwareVersion).append("\n            serialNumber: ").append(serialNumber).append("\n            wallPaperInfoIdentifier:");
        return builder.append(wallPaperInfoIdentifier).append("\n            batteryInfo: ").append(batteryInfo).append("\n            storageInfo: ")
                .append(storageInfo).append("\n            subDevices: ").append(subDevices).append("\n            lastDeviceChangeInfo: ")
                .append(lastDeviceChangeInfo).append("\n            deviceAttribute: ").append(deviceAttribute).append("\n        ").toString();
    }

    /**
     * Replaces the list used by the receiver branch of getAttributeSummary on its next call;
     * attributeSummaryState is not recomputed.
     */
    public final void setSubDevices(ArrayList<TrcDeviceInfo> subDevices) {
        this.subDevices = subDevices;
    }

    public final RecordStatus getAttributeSummary() {
        BaseBody deviceAttribute = this.deviceAttribute;
        // A transmitter reports its own current common-attribute value. Stereo counts as on only
        // when the setting equals ON.
        if (deviceAttribute instanceof TxDeviceAttributes) {
            DeviceAttributes deviceAttributes = ((TxDeviceAttributes) deviceAttribute).deviceAttributes;
            TxDeviceTxCommonAttribute commonAttribute = (TxDeviceTxCommonAttribute) deviceAttributes.commonAttributes.value;
            return new RecordStatus(commonAttribute.recordStatus.recording, commonAttribute.recordStatus.mute,
                    commonAttribute.soundEffect.noiseReduction,
                    deviceAttributes.moreAttributes.internalRecordStereo == InternalRecordStereo.ON,
                    commonAttribute.soundEffect.pureVocals);
        } else if (deviceAttribute instanceof RxDeviceAttributes) {
            // The baseline noise-reduction level comes from the last child's summary, or STRONG
            // when there are no children or that child reports null.
            TrcDeviceInfo lastSubDevice = kotlin.collections.CollectionsKt.lastOrNull(this.subDevices);
            NoiseReduction noiseReduction;
            if (lastSubDevice == null || (noiseReduction = lastSubDevice.getAttributeSummary().noiseReduction) == null) {
                noiseReduction = NoiseReduction.STRONG;
            }
            ArrayList subDevices = this.subDevices;
            int size = subDevices.size();
            int index = 0;
            // With no children, the loop never runs and a receiver reports every flag true with
            // STRONG noise reduction.
            boolean recording = true;
            boolean mute = true;
            boolean internalRecordStereo = true;
            boolean pureVocals = true;
            // Each flag stays true only if every child reports it true, and any child reporting
            // OFF forces OFF. For example, child A (recording, STRONG) and child B (not recording,
            // OFF) give recording false and OFF.
            while (index < size) {
                Object item = subDevices.get(index);
                index++;
                // This recursive call lets a nested receiver child summarise its own children
                // first.
                RecordStatus attributeSummary = ((TrcDeviceInfo) item).getAttributeSummary();
                if (!attributeSummary.recording) {
                    recording = false;
                }
                if (!attributeSummary.mute) {
                    mute = false;
                }
                if (!attributeSummary.pureVocals) {
                    pureVocals = false;
                }
                if (!attributeSummary.internalRecordStereo) {
                    internalRecordStereo = false;
                }
                if (attributeSummary.noiseReduction == NoiseReduction.OFF) {
                    noiseReduction = NoiseReduction.OFF;
                }
            }
            return new RecordStatus(recording, mute, noiseReduction, internalRecordStereo, pureVocals);
        } else {
            return new RecordStatus(false, false, NoiseReduction.OFF, false, false);
        }
    }
}
