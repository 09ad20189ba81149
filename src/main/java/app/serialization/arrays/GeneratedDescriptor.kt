package app.serialization.arrays

/** A generated class descriptor: its serial name and the names of its elements, in order. */
open class GeneratedDescriptor(@JvmField val serialName: String, @JvmField val elementNames: Array<String>)
