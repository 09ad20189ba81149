package app.accounts

import io.flutter.plugin.common.MethodChannel

/** Hands Dart's answer to filterAccounts to the waiting sink (an error or no answer: null). */
class AccountsResultHandler(private val sink: Function1<*, *>) : MethodChannel.Result {
    @Suppress("UNCHECKED_CAST")
    private fun deliver(value: Any?) {
        (sink as Function1<Any?, Any?>).invoke(value)
    }

    override fun success(result: Any?) = deliver(result)

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = deliver(null)

    override fun notImplemented() = deliver(null)
}
