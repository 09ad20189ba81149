/*
 * The eight boxed primitive class names, fully qualified; a lookup must use that form, such as
 * java.lang.Integer.
 */
package heapindex

object HeapTypes {
    /** Class names of the boxed primitives. */
    @JvmField
    val primitiveWrapperTypes: Set<String> = setOf(
        "java.lang.Boolean", "java.lang.Character", "java.lang.Float", "java.lang.Double",
        "java.lang.Byte", "java.lang.Short", "java.lang.Integer", "java.lang.Long"
    )
}
