/*
 * Combines many unrelated one-argument callbacks into one Function1 and picks the body by an
 * integer kind, so each instance runs only the branch for its kind. Each branch casts the captured
 * object and the input to the types it expects. If the kind and the captured value don't match,
 * the first cast fails. The branches complete deferreds, post results to a main-thread handler,
 * append to queues, match frame metadata, build serial descriptors and update a camera use case's
 * rotation. Any kind not listed, including negative ones, goes to the last branch, which settles a
 * completer from an optional throwable.
 */
package app.db

import E.K0_2
import E.i0_2
import I.d1_2
import I.e1_2
import I.g1_2
import O.H_2
import U.J_2
import U.Y_2
import U.g0_2
import Xb.o0
import android.hardware.camera2.CaptureResult
import android.util.Size
import app.oneid.bridge.OneidPlugin as CallbackHandler
import app.camera.CameraHost
import app.notify.CalleniaPushPlugin as PushPlugin
import app.task2.DispatchTask
import com.melsatra.insta360micsdk.firmware.FirmwareCloudClient
import com.melsatra.insta360micsdk.internal.da
import com.melsatra.insta360micsdk.internal.hn
import com.melsatra.insta360micsdk.internal.yb_2
import com.melsatra.insta360micsdk.internal.yl
import com.facebook.react.bridge.Promise
import com.evlenia.sdk.loginflow.OneidLoginFlowModule
import com.evlenia.sdk.onekeylogin.OneidOneKeyLoginModule
import java.util.ArrayList
import java.util.concurrent.CancellationException
import io.ktor.client.HttpClientConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/**
 * Single-argument function whose body is chosen by [`$kind`], each kind working on the [`$captured`] value.
 */
@OptIn(InternalSerializationApi::class)
class SwitchLambda(val `$captured`: Any?, val `$kind`: Int) : Function1<Any?, Any?> {
  /**
   * Sets the kind to 14 and drops extra, so calling the function runs target.e(null).
   */
  constructor(target: Sb.c_2?, extra: Sb.b_2?) : this(target, 14)

  override operator fun invoke(input: Any?): Any? {
    when (`$kind`) {
      0 -> {
        val predicate = `$captured` as (Int, Any?) -> Any?
        val entry = input as IndexedValue<*>
        // Splits the IndexedValue into index and value for the two-argument predicate; the
        // predicate's result must be a Boolean, or the cast throws.
        return predicate.invoke(entry.index, entry.value) as Boolean
      }
      1 -> {
        val holder = `$captured` as i0_2
        // Ignores the input and only clears the holder's j field.
        holder.j = null
        return Unit
      }
      2 -> {
        val owner = `$captured` as K0_2
        val config = input as H.j_2
        val pipe = owner.a
        val graph: L.b_2
        // Locks on pipe.c so that the check, the name and the graph creation happen as one step;
        // check throws IllegalStateException when pipe.d is true, and then no graph is created.
        synchronized(pipe.c) {
          check(!pipe.d)
          val counter = H.n_2.b
          val name = "CameraGraph-" + Ib.b_2.b.incrementAndGet(counter)
          graph = pipe.c(config, H.n_2(name))
        }
        return graph
      }
      3 -> {
        val items = `$captured` as List<Y_2>
        // Calls b on each item in list order; if one call throws, the items after it are skipped.
        for (item in items) {
          item.b()
        }
        return Unit
      }
      4 -> {
        val receiver = `$captured` as CallbackHandler
        val error = input as Map<*, *>
        // Posts the map to the main handler instead of handling it on the calling thread.
        receiver.mainHandler.post(DispatchTask(17, receiver, error))
        return Unit
      }
      5 -> {
        return (`$captured` as Eb.k_2).g(input as Int)
      }
      6 -> {
        return OneidLoginFlowModule.onFilterAccountsResult(`$captured` as Promise, input as List<*>?)
      }
      7 -> {
        val plugin = `$captured` as PushPlugin
        val token = input as String
        // deviceToken is always an empty string here; only xgToken carries the received value.
        val payload = mapOf(Pair("deviceToken", ""), Pair("xgToken", token))
        PushPlugin.mainHandler.post(DispatchTask(22, plugin, payload))
        return Unit
      }
      8 -> {
        val job = `$captured` as CompletableDeferred<Unit>
        // complete returns false and changes nothing if the deferred is already completed, so
        // calling this twice is harmless.
        job.complete(Unit)
        return Unit
      }
      9 -> {
        val holder = `$captured` as g1_2
        holder.b.complete(Unit)
        return Unit
      }
      10 -> {
        val host = `$captured` as d1_2
        val active = input as I.a_2
        val state = host.e
        (state.e as Lb.g_2).k(e1_2(active))
        return Unit
      }
      11 -> {
        ((`$captured` as G3.b_2).f as ArrayDeque<Any?>).addLast(input)
        return Unit
      }
      12 -> {
        ((`$captured` as D.a_2).f as ArrayDeque<Any?>).addLast(input)
        return Unit
      }
      13 -> {
        // True when every key's value in the frame metadata is one of its allowed values.
        val expected = `$captured` as Map<*, *>
        val metadata = input as I.o_2
        var matches = true
        // An empty map gives true. The loop stops at the first key whose actual value is missing
        // from its allowed values: allowed values [A, B] with actual C gives false. A null actual
        // value matches only if the allowed values contain null.
        for ((key, allowed) in expected.entries) {
          val actual = metadata.c(key as CaptureResult.Key<*>)
          if (!(allowed as Iterable<Any?>).contains(actual)) {
            matches = false
            break
          }
        }
        return matches
      }
      14 -> {
        val target = `$captured` as Sb.c_2
        target.e(null)
        return Unit
      }
      15 -> {
        val serializer = `$captured` as PolymorphicSerializer<*>
        val builder = input as ClassSerialDescriptorBuilder
        // Gives the descriptor two elements, "type" as a string and "value" as a contextual
        // descriptor named after the base class, such as Polymorphic<Shape>.
        builder.element("type", String.serializer().descriptor)
        builder.element(
          "value",
          buildSerialDescriptor(
            "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
            SerialKind.CONTEXTUAL
          )
        )
        return Unit
      }
      16 -> {
        val target = `$captured` as Fc.k_2
        // Uses equals to compare the input's a with the captured target.
        return (input as J_2).a == target
      }
      17 -> {
        // Kinds 17 to 21 pass the captured object and the input to static helpers and return their
        // result.
        return FirmwareCloudClient.`httpClient$lambda$0$0`(`$captured` as FirmwareCloudClient, input as HttpClientConfig<*>)
      }
      18 -> {
        return hn.a(`$captured` as hn, input as da)
      }
      19 -> {
        return com.melsatra.insta360micsdk.internal.y_2.a(
          `$captured` as com.melsatra.insta360micsdk.internal.y_2,
          input as da
        )
      }
      20 -> {
        return yb_2.a(`$captured` as yb_2, input as UInt)
      }
      21 -> {
        return yl.a(`$captured` as yl, input as UInt)
      }
      22 -> {
        val serializer = `$captured` as o0
        val builder = input as ClassSerialDescriptorBuilder
        // Elements are added in this order, so first, second and third get indices 0, 1 and 2.
        builder.element("first", serializer.a.descriptor)
        builder.element("second", serializer.b.descriptor)
        builder.element("third", serializer.c.descriptor)
        return Unit
      }
      23 -> {
        val host = `$captured` as CameraHost
        val rotation = input as Int
        val useCase = host.useCase
        var changed = true
        if (useCase != null) {
          // L(-1) gives -1 when no rotation is stored. If the stored rotation already equals the
          // new one, nothing is rebuilt and J is not called.
          val current = (useCase.h as g0_2).L(-1)
          if (current != -1 && current == rotation) {
            changed = false
          } else {
            val builder = useCase.m(useCase.f)
            val config = builder.u() as g0_2
            val previous = config.L(-1)
            // Writes the rotation only when it differs. Builder types 0 and 1 set V0 only; any
            // other type sets both V0 and W0.
            if (previous == -1 || previous != rotation) {
              val typedBuilder = builder as H_2
              when (typedBuilder.b) {
                0 -> typedBuilder.c.o(g0_2.V0, rotation)
                1 -> typedBuilder.c.o(g0_2.V0, rotation)
                else -> {
                  val options = typedBuilder.c
                  options.o(g0_2.V0, rotation)
                  options.o(g0_2.W0, rotation)
                }
              }
            }
            // A quarter-turn change swaps the target resolution's width and height.
            if (previous != -1 && rotation != -1 && previous != rotation) {
              val previousDegrees = r4.a_2.O(previous)
              // If O maps previous to 0 and rotation to 270, then |270 - 0| % 180 = 90 and the
              // size is swapped; from 0 to 180 gives 0, so there is no swap.
              if (Math.abs(r4.a_2.O(rotation) - previousDegrees) % 180 == 90) {
                val size = config.b(g0_2.Y0, null) as Size?
                if (size != null) {
                  val typedBuilder = builder as H_2
                  val height = size.height
                  val width = size.width
                  // For example, 1920x1080 becomes 1080x1920.
                  val swapped = Size(height, width)
                  when (typedBuilder.b) {
                    0 -> typedBuilder.c.o(g0_2.Y0, swapped)
                    1 -> typedBuilder.c.o(g0_2.Y0, swapped)
                    else -> typedBuilder.c.o(g0_2.Y0, swapped)
                  }
                }
              }
            }
            useCase.f = builder.u()
            val camera = useCase.d()
            // With no camera from d(), h is set to f itself; with a camera, h is recomputed by p
            // from that camera's q() and fields e and j.
            if (camera == null) {
              useCase.h = useCase.f
            } else {
              useCase.h = useCase.p(camera.q(), useCase.e, useCase.j)
            }
          }
          // Runs only after a rebuild; a null use case returns at once without changes.
          if (changed) {
            useCase.J()
          }
        }
        return Unit
      }
      24 -> {
        return OneidOneKeyLoginModule.onLoginFailureToast(`$captured` as OneidOneKeyLoginModule, input as Map<*, *>?)
      }
      25 -> {
        // The placeholder is used when the collection contains itself, which keeps toString from
        // recursing without end.
        return if (input === (`$captured` as AbstractCollection<*>)) "(this Collection)" else input.toString()
      }
      26 -> {
        val camera = `$captured` as O.x_2
        return camera.m
      }
      27 -> {
        val names = `$captured` as ArrayList<String>
        names.add(input as String)
        return Unit
      }
      else -> {
        val completer = `$captured` as n0.h_2
        val error = input as Throwable?
        if (error != null) {
          if (error is CancellationException) {
            completer.b()
          } else {
            completer.c(error)
          }
        } else {
          completer.a(null)
        }
        return Unit
      }
    }
  }
}
