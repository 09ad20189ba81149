package com.melsatra.insta360micsdk.internal

// R8 name of a mic SDK lambda over a shared reference and a received frame; mt.a runs it.
fun interface gs {
    fun a(ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>, bytes: ByteArray): Any?
}
