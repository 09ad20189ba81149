package app.oneid.bridge

import io.flutter.plugin.common.MethodChannel

/** Hands a value on to a method-call result; kind 9: a recorder's stop, answered with the file path. */
class ResultAdapter(private val result: MethodChannel.Result, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        result.success(value)
    }
}
