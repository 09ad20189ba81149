package linked

/** A node of a doubly linked list. */
class LinkedNode {
    var left: LinkedNode? = null
    var right: LinkedNode? = null
}
