package reflectmonitor

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Replacement rules of the reflect monitor, by declaring class name: a reflective call of
 * methodName(paramTypes) is routed to the static targetClass.targetMethod(targetParamTypes).
 */
object ReflectRules {
    class Rule(
        val methodName: String,
        val paramTypes: String,
        val targetClass: String,
        val targetMethod: String,
        val targetParamTypes: String,
    )

    @JvmField
    val rulesByClass: MutableMap<String, MutableList<Rule>> = ConcurrentHashMap()

    @JvmStatic
    fun register(className: String, rule: Rule) {
        rulesByClass.getOrPut(className) { CopyOnWriteArrayList() }.add(rule)
    }
}
