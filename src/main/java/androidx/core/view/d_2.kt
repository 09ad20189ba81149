package androidx.core.view

/**
 * The remote-control session's size tracker (R8 name): the last width (d) and height (e), and the
 * size-change callback (g) told of a new size; the first callback watches the layout.
 */
class d_2(@JvmField val a: Any?, @JvmField var g: Any?) {
    @JvmField
    var d = 0

    @JvmField
    var e = 0
}
