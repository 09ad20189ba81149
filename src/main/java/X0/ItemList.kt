package X0

/** A read-only list of items (ConfigParams.createItemList). */
class ItemList(@JvmField val items: List<Any?>) : List<Any?> by items
