/*
 * A DeviceAction that picks one controller call by index, passes it the continuation and returns
 * whatever that call returns. Index 0 lists recording files, 1 queries recording status, 2 stops,
 * 5 starts, 6 pauses and 8 resumes recording, 3 queries Bluetooth permission, 4 queries bind info
 * and 7 disconnects; any other index unbinds while keeping files. MicPlugin builds it with index 3
 * for its permission queries.
 */
package app.insta360.bridge;

import com.melsatra.insta360micsdk.connection.BindException;
import com.melsatra.insta360micsdk.recording.AccessoryController_RecordingKt;
import com.melsatra.insta360micsdk.recording.RecordingException;
import com.melsatra.insta360micsdk.recordingfile.AccessoryController_RecordingFileKt;
import com.melsatra.insta360micsdk.recordingfile.RecordingFileListException;

public final class RecordingOperation implements DeviceAction {
    public final AccessoryBridge sdk;

    public final int index;

     public RecordingOperation(AccessoryBridge sdk, int index) {
        this.index = index;
        this.sdk = sdk;
    }

    @Override
    public final Object run(OnceContinuation responseHolder) throws BindException, RecordingException, RecordingFileListException {
        switch (index) {
            case 0:
                return AccessoryController_RecordingFileKt.listRecordingFiles(sdk.controller, responseHolder);
            case 1:
                return AccessoryController_RecordingKt.queryRecordingStatus(sdk.controller, responseHolder);
            case 2:
                return AccessoryController_RecordingKt.stopRecording(sdk.controller, responseHolder);
            case 3:
                return sdk.controller.queryBluetoothPermission(responseHolder);
            case 4:
                return sdk.controller.queryDeviceBindInfo(responseHolder);
            case 5:
                return AccessoryController_RecordingKt.startRecording(sdk.controller, responseHolder);
            case 6:
                return AccessoryController_RecordingKt.pauseRecording(sdk.controller, responseHolder);
            case 7:
                return sdk.controller.disconnect(responseHolder);
            case 8:
                return AccessoryController_RecordingKt.resumeRecording(sdk.controller, responseHolder);
            default:
                return sdk.controller.unbindKeepFile(responseHolder);
        }
    }
}
