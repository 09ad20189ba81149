package com.melsatra.insta360micsdk.internal

// R8 name of a mic SDK value holder that no file of the tree holds: a value computed on demand
// (NullableReply kind 28 reads it through mt.a).
fun interface nc {
    fun get(): Any?
}
