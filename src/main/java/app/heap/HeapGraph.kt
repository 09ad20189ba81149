package app.heap

// The heap-dump graph as ResConfigTaskRunner kinds 4 to 6 read it (a leak analyser's object
// graph); nothing in the tree builds a graph.

/** The graph handed to an analysis step. */
interface GraphScope

/** What an analysis step over a [GraphScope] gives. */
interface GraphScopeResult

/** An object of the heap dump. */
interface HeapItem

/** Tells whether an object of the heap is leaking. */
fun interface LeakFilter {
    fun isLeakingObject(item: HeapItem): Boolean
}

/** A reference to an object of the heap by its id. */
interface ObjectReference

/** A field value: a number, a string or the reference it holds. */
interface HeapValue {
    val holder: Any?
    fun asLong(): Long?
    fun asString(): String?
}

class HeapField(val declaringClass: String, val name: String, val value: HeapValue)

/** An instance with its fields by declaring class and name. */
interface HeapInstanceView : HeapItem {
    fun instanceClassName(): String
    fun readField(declaringClass: String, name: String): HeapField?
    fun findField(declaringClass: String, name: String): HeapField? = readField(declaringClass, name)
}
