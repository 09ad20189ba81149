package channel

/** A scanner event for Dart: its name and data (DispatchTask kind 17 sends it through EventMapper). */
class BarcodeEvent(@JvmField val name: String, @JvmField val data: Any?)
