/*
 * Acts as a no-argument function reference whose kind picks the target: 0 submits an a_2 built
 * from CylaZa's context to CylaZa.executor, 1 calls onStart on the bound receiver, and any other
 * kind calls onSuccess on it. name, getOwner and getSignature describe the same target for each
 * kind.
 */
package app.logupload

import com.tencent.rmonitor.common.util.a_2
import com.tencent.cylaza.protocol.UploadListener

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class ReferenceAdapter(arity: Int, boundReceiver: Any?, val kind: Int)
  : FunctionReference(arity, boundReceiver),
    () -> Any? {

  override val name: String
    get() = when (kind) {
      0 -> "initBugly"
      1 -> "onStart"
      else -> "onSuccess"
    }

  override fun getOwner(): KDeclarationContainer {
    return when (kind) {
      0 -> CylaZa::class
      1 -> UploadListener::class
      else -> UploadListener::class
    }
  }

  override fun getSignature(): String {
    return when (kind) {
      0 -> "initBugly()V"
      1 -> "onStart()V"
      else -> "onSuccess()V"
    }
  }

  override fun invoke(): Any? {
    return when (kind) {
      0 -> {
        val context = CylaZa.requireContext()
        CylaZa.executor.execute(a_2(context, 12))
      }
      // For kinds other than 0 the bound receiver must be an UploadListener, or the cast throws
      // ClassCastException.
      1 -> (receiver as UploadListener).onStart()
      else -> (receiver as UploadListener).onSuccess()
    }
  }

}
