package a0

// R8 name of a pair of config values (ClosureDispatcher kind 10 merges them into a property).
class d_2(@JvmField val a: Any?, @JvmField val b: Any?)
