package errors

import com.google.gson.JsonParseException

/** A log-config or status reply that can't be used; [code] tells why, [retry] if a retry may help. */
class LogConfigException(message: String?, @JvmField val code: Int, @JvmField val retry: Boolean) :
    JsonParseException(message)
