/*
 * Declares a single-method callback that performs one operation against the microphone SDK. It
 * receives the OnceContinuation that forwards an asynchronous outcome to a caller at most once,
 * and returns a result.
 */
package app.insta360.bridge;

import com.melsatra.insta360micsdk.connection.BindException;
import com.melsatra.insta360micsdk.firmware.FirmwareQueryException;
import com.melsatra.insta360micsdk.firmware.FirmwareUpgradeConditionException;
import com.melsatra.insta360micsdk.recording.RecordingException;
import com.melsatra.insta360micsdk.recordingfile.RecordingFileDeleteException;
import com.melsatra.insta360micsdk.recordingfile.RecordingFileListException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface DeviceAction {
    /**
     * The declared checked exceptions cover binding, firmware, recording, recording-file and
     * cipher setup failures, so an implementation may throw any of them directly instead of
     * wrapping them.
     */
    Object run(OnceContinuation onceContinuation)
            throws BindException, FirmwareQueryException, FirmwareUpgradeConditionException,
            RecordingException, RecordingFileDeleteException, RecordingFileListException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException;
}
