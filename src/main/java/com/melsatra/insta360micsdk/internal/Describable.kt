package com.melsatra.insta360micsdk.internal

/** An SDK failure with its message (the failure classes override [message] as a property). */
abstract class Describable {
    abstract val message: String

    open fun describe(): String = message
}
