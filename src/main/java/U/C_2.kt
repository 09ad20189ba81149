package U

// R8 name of the context a property's configs are merged in: the merged values by property name.
class C_2 {
    @JvmField
    val merged: MutableMap<String, Pair<Any?, Any?>> = LinkedHashMap()
}
