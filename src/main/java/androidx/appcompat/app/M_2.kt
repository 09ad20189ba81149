package androidx.appcompat.app

/** R8 name of the twilight state the twilight manager (PlatformBridge kind 4) keeps. */
class M_2 {
    var isNight = false
    var nextUpdate = 0L
}
