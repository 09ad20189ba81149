// Start piece of CompatUtils.kt (invokeMonitored, the monitored reflective call that
// com.tencent.qimei.openid.OpenIdProvider makes), while CompatUtils.kt (a merged class whose other
// members need files of other parts) is still left out. Delete this piece when CompatUtils.kt comes
// into the build (its invokeMonitored is the same).
package android.support.v4.media

import monitorlog.Logger2
import reflectmonitor.ParamTypeParser
import reflectmonitor.ReflectRules
import java.lang.reflect.Method

abstract class CompatUtils {
    companion object {
        // Calls the replacement registered for this method, if any, else the method itself.
        @JvmStatic
        fun invokeMonitored(
            method: Method,
            receiver: Any?,
            vararg args: Any?,
        ): Any? {
            var finalArgs: Array<out Any?> = args
            val declaringClass = method.declaringClass
            val className = declaringClass.name
            val rules = ReflectRules.rulesByClass[className]
            if (rules != null) {
                rules@ for (rule in rules) {
                    val methodName = method.name
                    if (rule.methodName != methodName) {
                        continue
                    }
                    val parameterTypes = method.parameterTypes
                    try {
                        val ruleTypes = ParamTypeParser.parse(rule.paramTypes)
                        if (ruleTypes.size != parameterTypes.size) {
                            continue
                        }
                        for (i in parameterTypes.indices) {
                            if (parameterTypes[i] != ruleTypes[i]) {
                                continue@rules
                            }
                        }
                    } catch (t: Throwable) {
                        Logger2.e("ReflectMonitor", "[onInvoke] find method err: ", t)
                        break
                    }
                    try {
                        val targetMethod = Class.forName(rule.targetClass)
                            .getDeclaredMethod(rule.targetMethod, *ParamTypeParser.parse(rule.targetParamTypes))
                        if (declaringClass.isInstance(receiver)) {
                            val withReceiver = arrayOfNulls<Any>(finalArgs.size + 1)
                            System.arraycopy(finalArgs, 0, withReceiver, 1, finalArgs.size)
                            withReceiver[0] = receiver
                            finalArgs = withReceiver
                        }
                        Logger2.log(
                            "ReflectMonitor",
                            "[onInvoke] class: $className, method: $methodName, param size: ${finalArgs.size}, dstClass: ${rule.targetClass}, dstMethod: ${targetMethod.name}"
                        )
                        targetMethod.isAccessible = true
                        return targetMethod.invoke(null, *finalArgs)
                    } catch (t: Throwable) {
                        Logger2.e("ReflectMonitor", "[onInvoke] invoke replaced method err: ", t)
                        break
                    }
                }
            }
            method.isAccessible = true
            return method.invoke(receiver, *finalArgs)
        }
    }
}
