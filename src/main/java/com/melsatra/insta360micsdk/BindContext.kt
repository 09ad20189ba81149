/*
 * Runs the setup for a newly connected accessory as a fixed sequence: read the device info, check
 * an existing binding and optionally clear it, authorize, then pre-bind and confirm the bind. Each
 * stage writes the controller's shared _connectionState so observers can follow the progress. Any
 * failing stage is turned into its own exception and passed to failAndDisconnect with the session
 * and job, and the function then returns null. When every stage passes, it cancels the job and
 * returns the device session.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.BindException
import com.melsatra.insta360micsdk.connection.ConnectionState
import com.melsatra.insta360micsdk.connection.DeviceBindStatus
import com.melsatra.insta360micsdk.connection.ForceUnbindMode
import com.melsatra.insta360micsdk.internal.DeviceCommandFailure
import com.melsatra.insta360micsdk.internal.UnbindFailure
import com.melsatra.insta360micsdk.internal.Failure
import com.melsatra.insta360micsdk.internal.StepFailure
import com.melsatra.insta360micsdk.internal.StepSuccess
import com.melsatra.insta360micsdk.internal.DeviceSession
import com.melsatra.insta360micsdk.internal.TRCConnectionContext
import com.melsatra.insta360micsdk.internal.TRCConnectionSession
import kotlinx.coroutines.Job

internal suspend fun AccessoryController.bindContext(
    scope: Job,
    session: TRCConnectionSession,
    forceUnbind: ForceUnbindMode,
    bindId: String,
    maskedAccount: String,
): TRCConnectionContext? {
    // 1. Query device info
    val queryResult = local.fetchDeviceInfo(session) { state ->
        _connectionState.value = ConnectionState.QueryingDeviceInfo(state.toSdk())
    }

    // The cast expects a StepSuccess from fetchDeviceInfo to carry a DeviceSession, which every
    // later step then uses.
    val deviceSession = when (queryResult) {
        is StepSuccess<*> -> queryResult.value as DeviceSession
        is StepFailure -> {
            val exception = queryResult.toQueryDeviceInfoException()
            failAndDisconnect(exception, session, scope)
            return null
        }
    }

    _connectionState.value = ConnectionState.QueryingDeviceBindInfo
    val originalBindInfo = queryDeviceBindInfoOrNull(deviceSession)

    // When the bind info can't be read, the result is null, the unbind branch is skipped and
    // authorization follows.
    if (originalBindInfo?.bindStatus == DeviceBindStatus.BOUND) {
        // ForceUnbindMode.None refuses a bound device with code 4202 and attaches the existing
        // bind info to the exception.
        if (forceUnbind == ForceUnbindMode.None) {
            val exception = BindException(
                4202,
                "Device is already bound",
                originalBindInfo,
            )
            failAndDisconnect(exception, session, scope)
            return null
        }

        // KeepRecordingFiles uses the unbind variant that keeps files; every other non-None mode
        // sends the plain unbind command.
        val unbindResult = if (forceUnbind == ForceUnbindMode.KeepRecordingFiles) {
            sendDeviceUnbindNotDelFileCommand(deviceSession, originalBindInfo)
        } else {
            sendDeviceUnbindCommand(deviceSession, originalBindInfo)
        }

        if (unbindResult is UnbindFailure) {
            // The error code tells the two variants apart: 4207 for keep-files and 4203 for a
            // plain unbind.
            val exception = when (forceUnbind) {
                ForceUnbindMode.KeepRecordingFiles ->
                    BindException(
                        4207,
                        "Failed to unbind device (keep files)",
                        cause = unbindResult.cause,
                    )
                else ->
                    BindException(
                        4203,
                        "Failed to unbind device",
                        cause = unbindResult.cause,
                    )
            }
            failAndDisconnect(exception, session, scope)
            return null
        }
    }

    // 2. Authenticate
    val authResult = local.authorize(session, authId) { state ->
        _connectionState.value = ConnectionState.Authenticating(state.toSdk())
    }

    // Only StepFailure stops the sequence here; any other result goes on to binding.
    if (authResult is StepFailure) {
        val exception = authResult.toAuthenticationException()
        failAndDisconnect(exception, session, scope)
        return null
    }

    // 3. Bind
    _connectionState.value = ConnectionState.Binding(bindId)

    val preBindResult = local.preBindDevice(
        deviceSession,
        bindId,
        userId,
        maskedAccount,
    )

    // Pre-bind stops on any Failure, while the confirm step below stops only on
    // DeviceCommandFailure.
    if (preBindResult is Failure) {
        val exception = preBindResult.toBindException()
        failAndDisconnect(exception, session, scope)
        return null
    }

    val confirmResult = local.confirmBind(
        deviceSession,
        bindId,
        userId,
        maskedAccount,
    )

    if (confirmResult is DeviceCommandFailure) {
        val exception = confirmResult.toBindException()
        failAndDisconnect(exception, session, scope)
        return null
    }

    // This point is reached only after every stage has passed; the job given as scope is cancelled
    // before the session is returned.
    scope.cancel()
    return deviceSession
}
