// Piece of ConfigParams.kt (forKey, for app/talbelor's TalbelorPlugin) while ConfigParams.kt (a
// merged class whose other members need files of other parts) is still left out. The same member
// stands in ConfigParams.kt's companion; delete this piece when ConfigParams.kt comes into the
// build.
package app.utils

import garlaria.data.RequestParams

abstract class ConfigParams {
    companion object {
        /** A GarlaRia pull of the single item [key]. */
        @JvmStatic
        fun forKey(key: String): RequestParams = RequestParams(listOf(key))
    }
}
