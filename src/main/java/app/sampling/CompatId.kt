package app.sampling

/** The compatibility id a camera identifier may carry besides its camera ids; equal by value. */
data class CompatId(@JvmField val value: Any)
