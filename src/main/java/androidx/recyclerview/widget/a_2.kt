package androidx.recyclerview.widget

/** R8 name of an adapter update op (add, remove, update, move) pooled by the adapter helper. */
class a_2 {
    var cmd = 0
    var positionStart = 0
    var itemCount = 0
}
