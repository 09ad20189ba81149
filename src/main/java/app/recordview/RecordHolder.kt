package app.recordview

/** One built record and the config it was built under. */
class RecordHolder(val record: Any?, val config: Any?)
