package com.melsatra.insta360micsdk.internal

/*
 * The result types of the bind flow's steps. Each family is one sealed-like base of the tree (an
 * empty abstract class) with its success and failure variants; the bind manager names the
 * families and variants by their role, the variant files by their base: these aliases join both.
 */

/** Where a step failed. */
enum class ErrorCategory {
    DEVICE_COMMAND,
    BLE,
    UNKNOWN,
}

typealias ErrorSource = ErrorCategory

/** Pre-bind: [Success] with the device's answer, or [Failure]. */
typealias PreBindResult = BaseBleMessage
internal typealias PreBindSuccess = Success
internal typealias PreBindFailure = Failure

/** Formal (confirm) bind: [SuccessState] with the device's answer, or [DeviceCommandFailure]. */
typealias ConfirmBindResult = BasePacket
typealias BlePacket = BasePacket
internal typealias ConfirmBindSuccess = SuccessState
internal typealias ConfirmBindFailure = DeviceCommandFailure

/** Unbind: [UnbindSuccess] with the device's answer, or [UnbindFailure]. */
typealias UnbindResult = BaseModel
typealias BaseResult2 = BaseModel

/** The device answered the unbind with a non-success code (no cause), or the command threw. */
data class UnbindFailure(val cause: Throwable? = null) : BaseModel() {
    override fun toString(): String = "Failure(cause=$cause)"
}

/** One step of the bind flow: [StepSuccess] with its value, or [StepFailure]. */
sealed class StepResult<out T> : AttributeBase()

data class StepSuccess<out T>(val value: T) : StepResult<T>() {
    override fun toString(): String = "Success(value=$value)"
}

/** Connecting: a usable link ([SuccessCapability], [ChannelReady]) or a failure ([GattFailure]). */
sealed class ConnectResult : BaseRequest()

typealias BluetoothRequest = ConnectResult
