package futures

/** A future whose completer is attached once, when its work is scheduled. */
class ListFuture {
    @JvmField
    var completer: Completer? = null
}
