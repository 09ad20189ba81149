package O

import U.C_2

// R8 name of a named property whose two configs are merged into a context.
open class F0_2(@JvmField val name: String) {
    open fun mergeConfigs(context: C_2, first: Any?, second: Any?): Any? {
        context.merged[name] = first to second
        return Unit
    }
}
