// Stand-ins for R8-named classes of AndroidX DataStore preferences (not matched to the served library's
// classes): d_2, a preference key by name a; b_2, editable preferences: a their values by key, b()
// refuses changes once frozen (c).
package J0

data class d_2(@JvmField val a: String)

class b_2(@JvmField val a: MutableMap<Any?, Any?> = LinkedHashMap()) {
    @JvmField
    var c = false

    fun b() {
        check(!c) { "Do not mutate preferences once returned to DataStore." }
    }
}
