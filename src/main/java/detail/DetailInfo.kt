package detail

/** Details that go with a device event. */
data class DetailInfo(val values: Map<String, Any?> = emptyMap())
