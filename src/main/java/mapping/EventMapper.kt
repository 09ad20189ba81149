package mapping

import channel.BarcodeEvent

/** Turns a scanner event into the map Dart's event stream reads. */
object EventMapper {
    @JvmStatic
    fun toMap(event: BarcodeEvent?): Map<String, Any?>? =
        if (event == null) null else mapOf("name" to event.name, "data" to event.data)
}
