/*
 * Maps internal connection, scan, permission and bind results onto the public SDK types and
 * exceptions, and checks string arguments for blankness and UTF-8 byte length. All functions are
 * static and keep no state. The enum conversions switch on ordinal(), so they depend on the
 * declaration order of the internal enums, and an ordinal with no case throws ConfigException(18).
 * The exception builders pick a numeric code and message for each failure and pass on its cause.
 */
package com.melsatra.insta360micsdk;

import text.StringHelper;
import text.StringUtils;

import errors.ConfigException;

import com.melsatra.insta360micsdk.connection.AuthenticationException;
import com.melsatra.insta360micsdk.connection.BindException;
import com.melsatra.insta360micsdk.connection.BleConnectException;
import com.melsatra.insta360micsdk.connection.BleScanSnapshot;
import com.melsatra.insta360micsdk.connection.BluetoothPermissionState;
import com.melsatra.insta360micsdk.connection.BluetoothSwitchState;
import com.melsatra.insta360micsdk.connection.ConnectionState;
import com.melsatra.insta360micsdk.connection.ConnectionStep;
import com.melsatra.insta360micsdk.connection.DeviceBindInfo;
import com.melsatra.insta360micsdk.connection.DeviceBindStatus;
import com.melsatra.insta360micsdk.connection.QueryDeviceInfoException;
import com.melsatra.insta360micsdk.connection.ScanDeviceItem;
import com.melsatra.insta360micsdk.internal.AuthStep;
import com.melsatra.insta360micsdk.internal.BindInfoRecord;
import com.melsatra.insta360micsdk.internal.BleConnectError;
import com.melsatra.insta360micsdk.internal.ConfirmBindFailure;
import com.melsatra.insta360micsdk.internal.GattFailure;
import com.melsatra.insta360micsdk.internal.PermissionState;
import com.melsatra.insta360micsdk.internal.PreBindFailure;
import com.melsatra.insta360micsdk.internal.ScanRecord;
import com.melsatra.insta360micsdk.internal.ScanState;
import com.melsatra.insta360micsdk.internal.StepFailure;
import com.melsatra.insta360micsdk.internal.SwitchState;
import com.huawei.hms.adapter.a_2;

import common.Pair2;

import collections.CollectionHelper;

import java.util.ArrayList;

public final class AccessoryControllerKt {
    public static final String TAG = "AccessoryController";

    /**
     * These limits are counted in UTF-8 bytes, the same unit that requireUtf8Within checks.
     */
    public static final int MAX_BIND_ID_UTF8_BYTES = 31;
    public static final int MAX_MASKED_ACCOUNT_UTF8_BYTES = 32;
    public static final int MAX_USER_ID_UTF8_BYTES = 32;

    /**
     * Returns true for Idle, Failed and BleScanning, and false for every other state.
     */
    public static final boolean isNotConnected(ConnectionState state) {
        return state instanceof ConnectionState.Idle || state instanceof ConnectionState.Failed
                || state instanceof ConnectionState.BleScanning;
    }

    /**
     * GattFailed and Unknown are the same two codes that toBleConnectException reports as 2201
     * with the GATT status when a status is present.
     */
    public static final boolean isTransient(GattFailure gattFailure) {
        BleConnectError code = gattFailure.code;
        return code == BleConnectError.GattFailed || code == BleConnectError.Unknown;
    }

    /**
     * A pre-bind failure becomes code 4205 and keeps the failure's own code and detail.
     */
    public static final BindException toBindException(PreBindFailure failure) {
        // The trailing 4 marks the third constructor argument as defaulted
        return new BindException(4205, "Pre-bind failed", null, failure.code, failure.detail, 4, null);
    }

    public static final DeviceBindInfo toDeviceBindInfo(BindInfoRecord record) {
        DeviceBindStatus status;
        // The mapping follows ordinal position; for example, a state with ordinal 2 becomes BOUND.
        switch (record.state.ordinal()) {
            case 0:
                status = DeviceBindStatus.UNBOUND;
                break;
            case 1:
                status = DeviceBindStatus.PRE_BOUND;
                break;
            case 2:
                status = DeviceBindStatus.BOUND;
                break;
            case 3:
                status = DeviceBindStatus.UNKNOWN;
                break;
            default:
                throw new ConfigException(18);
        }
        // The five record fields are passed through in order; only the state is converted.
        return new DeviceBindInfo(record.first, record.second, record.third, record.fourth, record.fifth, status);
    }

    public static final BluetoothSwitchState toSdk(SwitchState switchState) {
        // Ordinals 0 to 2 map to ON, OFF and UNKNOWN.
        switch (switchState.ordinal()) {
            case 0:
                return BluetoothSwitchState.ON;
            case 1:
                return BluetoothSwitchState.OFF;
            case 2:
                return BluetoothSwitchState.UNKNOWN;
            default:
                throw new ConfigException(18);
        }
    }

    /**
     * Throws IllegalArgumentException whose message names the offending argument.
     */
    public static final void requireNotBlank(String value, String name) {
        if (StringHelper.isBlank(value)) {
            String message = a_2.m(name, " must not be blank");
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The limit counts bytes, not characters. A 16-character string of 2-byte characters measures
     * 32 bytes, so it passes a limit of 32 but fails MAX_BIND_ID_UTF8_BYTES (31), and the message
     * reports the actual 32.
     */
    public static final void requireUtf8Within(String value, int maxBytes, String name) {
        int length = StringUtils.toUtf8Bytes(value).length;
        if (length > maxBytes) {
            String message = name + " must be at most " + maxBytes + " bytes in UTF-8, got " + length;
            throw new IllegalArgumentException(message);
        }
    }

    public static final AuthenticationException toAuthenticationException(StepFailure stepFailure) {
        int a2;
        String b2;
        // Ordinal 5 (AUTHFAIL in toSdk) gives 4105, ordinal 8 (SYNCFAIL) gives 4101, and every
        // other step gives 4100.
        int ordinal = stepFailure.step.ordinal();
        if (ordinal == 5) {
            a2 = 4105;
        } else if (ordinal != 8) {
            a2 = 4100;
        } else {
            a2 = 4101;
        }
        // The message is chosen from the code rather than the step, and only the generic 4100
        // message names the step.
        if (a2 == 4101) {
            b2 = "Time sync failed";
        } else if (a2 != 4105) {
            b2 = "Authentication interrupted at step " + stepFailure.step;
        } else {
            b2 = "Authentication rejected by device";
        }
        return new AuthenticationException(a2, b2, toSdk(stepFailure.step), stepFailure.cause);
    }

    public static final BleConnectException toBleConnectException(GattFailure gattFailure) {
        Pair2 dc;
        // A present GATT status takes priority for GattFailed and Unknown, so an Unknown failure
        // with a status yields 2201 instead of the 2000 it would get from the switch.
        if (gattFailure.gattStatus != null && (gattFailure.code == BleConnectError.Unknown || gattFailure.code == BleConnectError.GattFailed)) {
            return new BleConnectException(2201, "GATT connect failed (status=" + gattFailure.gattStatus + ")", gattFailure.cause);
        }
        // Each ordinal maps to a fixed code and message; for example, ordinal 4 gives 2106 "BLE
        // connect timed out".
        switch (gattFailure.code.ordinal()) {
            case 0:
                dc = new Pair2(2002, "Device does not support BLE");
                break;
            case 1:
                dc = new Pair2(2101, "Missing Bluetooth permission");
                break;
            case 2:
                dc = new Pair2(2100, "Bluetooth is off");
                break;
            case 3:
                dc = new Pair2(2001, "Target device not found");
                break;
            case 4:
                dc = new Pair2(2106, "BLE connect timed out");
                break;
            case 5:
                dc = new Pair2(2201, "GATT connect failed");
                break;
            case 6:
                dc = new Pair2(2202, "Target GATT service not found");
                break;
            case 7:
                dc = new Pair2(2203, "Target GATT characteristic not found");
                break;
            case 8:
                dc = new Pair2(2206, "Failed to subscribe to the notify characteristic");
                break;
            case 9:
                dc = new Pair2(2105, "Device disconnected before handshake/pairing completed");
                break;
            case 10:
                dc = new Pair2(2000, "Unknown BLE connect failure");
                break;
            default:
                throw new ConfigException(18);
        }
        // The pair holds the numeric code first and the message second.
        return new BleConnectException(((Number) dc.first).intValue(), (String) dc.second, gattFailure.cause);
    }

    public static final QueryDeviceInfoException toQueryDeviceInfoException(StepFailure stepFailure) {
        // Every step uses code 4000; only the message and the converted step differ.
        return new QueryDeviceInfoException(4000, "Failed to query device info at step " + stepFailure.step, toSdk(stepFailure.step), stepFailure.cause);
    }

    public static final ConnectionStep toSdk(AuthStep authStep) {
        // There are thirteen cases in ordinal order. Ordinals 5 and 8 are the AUTHFAIL and
        // SYNCFAIL steps that toAuthenticationException treats specially.
        switch (authStep.ordinal()) {
            case 0:
                return ConnectionStep.UNKNOWN;
            case 1:
                return ConnectionStep.INIT;
            case 2:
                return ConnectionStep.AUTHBEGIN;
            case 3:
                return ConnectionStep.AUTHWAIT;
            case 4:
                return ConnectionStep.AUTHFINISH;
            case 5:
                return ConnectionStep.AUTHFAIL;
            case 6:
                return ConnectionStep.SYNCBEGIN;
            case 7:
                return ConnectionStep.SYNCFINISH;
            case 8:
                return ConnectionStep.SYNCFAIL;
            case 9:
                return ConnectionStep.GETDEVICEINFO;
            case 10:
                return ConnectionStep.BINDING;
            case 11:
                return ConnectionStep.BIND_FAIL;
            case 12:
                return ConnectionStep.COMPLETE;
            default:
                throw new ConfigException(18);
        }
    }

    /**
     * A confirm-bind failure becomes code 4206 and keeps only the failure's detail.
     */
    public static final BindException toBindException(ConfirmBindFailure failure) {
        // The trailing 12 marks the third and fourth constructor arguments as defaulted
        return new BindException(4206, "Confirm-bind failed", null, null, failure.detail, 12, null);
    }

    public static final BleScanSnapshot toSdk(ScanState scanState) {
        Iterable<ScanRecord> devices = scanState.devices;
        ArrayList<ScanDeviceItem> list = new ArrayList<>(CollectionHelper.sizeOrDefault(devices, 10));
        // Each record is copied field by field into a ScanDeviceItem, keeping the iteration order.
        for (ScanRecord record : devices) {
            list.add(new ScanDeviceItem(record.first, record.second, record.third, record.fourth, record.fifth));
        }
        boolean scanning = scanState.scanning;
        ScanRecord selected = scanState.selected;
        // If no device is selected, the snapshot's selected item is null.
        ScanDeviceItem item = selected != null
                ? new ScanDeviceItem(selected.first, selected.second, selected.third, selected.fourth, selected.fifth)
                : null;
        return new BleScanSnapshot(list, scanning, item);
    }

    public static final BluetoothPermissionState toSdk(PermissionState permissionState) {
        // Ordinals 0 to 3 map to GRANTED, DENIED, DENIED_ALWAYS and NOT_DETERMINED.
        switch (permissionState.ordinal()) {
            case 0:
                return BluetoothPermissionState.GRANTED;
            case 1:
                return BluetoothPermissionState.DENIED;
            case 2:
                return BluetoothPermissionState.DENIED_ALWAYS;
            case 3:
                return BluetoothPermissionState.NOT_DETERMINED;
            default:
                throw new ConfigException(18);
        }
    }
}
