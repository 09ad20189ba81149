// Stand-in for kotlinx-serialization's internal Triple serializer (internal in the served library, so
// it can't be named from here): the serializers of its three values.
package Xb

import kotlinx.serialization.KSerializer

class o0(@JvmField val a: KSerializer<*>, @JvmField val b: KSerializer<*>, @JvmField val c: KSerializer<*>)
