package com.melsatra.insta360micsdk.internal

// R8 name of a mic SDK holder of static lambda bodies that no file of the tree holds; only the
// member the tree calls.
object mt {
    @JvmStatic
    fun a(value: nc): Any? = value.get()

    @JvmStatic
    fun a(body: gs, ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>, bytes: ByteArray): Any? = body.a(ref, bytes)
}
