package O

import U.C_2

// R8 name of a named property whose two configs are merged into a context; as a use case
// (app.cache.TaskSuspendLambda kind 1, z.E_2) o holds its session settings, U.C0_2.
open class F0_2(@JvmField val name: String) {
    @JvmField
    var o: Any? = null

    open fun mergeConfigs(context: C_2, first: Any?, second: Any?): Any? {
        context.merged[name] = first to second
        return Unit
    }
}
