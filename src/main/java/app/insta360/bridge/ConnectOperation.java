/*
 * A DeviceAction that runs one of two controller calls for a single serial number, chosen by idx:
 * 0 checks the firmware upgrade condition and any other value connects. run hands the given
 * continuation to that call and returns whatever the call returns. MethodTask builds it with idx 1
 * to connect.
 */
package app.insta360.bridge;

import com.melsatra.insta360micsdk.firmware.AccessoryController_FirmwareKt;
import com.melsatra.insta360micsdk.firmware.FirmwareUpgradeConditionException;

public final class ConnectOperation implements DeviceAction {

    public final int idx;

    public final AccessoryBridge sdk;

    public final String serialNumber;

    public ConnectOperation(AccessoryBridge sdk, String serialNumber, int idx) {
        this.idx = idx;
        this.sdk = sdk;
        this.serialNumber = serialNumber;
        
    }

    @Override
    public final Object run(OnceContinuation responseHolder) throws FirmwareUpgradeConditionException {
        switch (this.idx) {
            case 0: {
                final String string = this.serialNumber;
                return AccessoryController_FirmwareKt.checkFirmwareUpgradeCondition( sdk.controller, string, responseHolder);
            }
            default: {
                final String string2 = this.serialNumber;
                return sdk.controller.connect(string2, responseHolder);
            }
        }
    }
}
