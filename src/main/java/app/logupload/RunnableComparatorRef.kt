/*
 * Function reference that adapts RunnableComparator.compare to a two-argument function. invoke
 * casts the bound receiver on each call, so it throws ClassCastException if the receiver is
 * anything else.
 */
package app.logupload

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class RunnableComparatorRef(
    arity: Int,
    receiver: Any?
) : FunctionReference(arity, receiver), Function2<Runnable, Runnable, Any?> {
    override fun getSignature(): String = "compare(Ljava/lang/Runnable;Ljava/lang/Runnable;)I"

    override fun getOwner(): KDeclarationContainer = RunnableComparator::class

    override val name: String get() = "compare"

    override fun invoke(p1: Runnable, p2: Runnable): Int {
        return (receiver as RunnableComparator).compare(p1, p2)
    }
}
