package errors

/** A value a `when` over an enum's ordinals did not expect; [kind] tells which mapping failed. */
class ConfigException(@JvmField val kind: Int) : RuntimeException("Unexpected value (kind $kind)")
