// Start piece of DispatchTask.java (opcode 0: cancelling a one-tap share; opcode 4: the one-tap
// service's result), while DispatchTask.java (a merged class whose other opcodes need React Native,
// player and analytics files of other parts) is still left out. Delete this piece when
// DispatchTask.java comes into the build (its constructors and opcodes 0 and 4 are the same).
package onetap.share

import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import app.obneno.OneTapCallbackStub
import app.obneno.OneTapServiceProxy
import app.task2.ObneNoPlugin
import com.tencent.qmethod.pandoraex.monitor.u_2

class DispatchTask : Runnable {
    @JvmField val opcode: Int
    @JvmField val arg: Int
    @JvmField val target: Any?

    constructor(arg: Int, target: Any?, opcode: Int) {
        this.opcode = opcode
        this.arg = arg
        this.target = target
    }

    constructor(target: Any?, arg: Int, opcode: Int) {
        this.opcode = opcode
        this.target = target
        this.arg = arg
    }

    override fun run() {
        when (opcode) {
            4 -> {
                val context = target as OneTapCallbackStub
                val intention = context.delegate.resultHolder
                if (intention != null) {
                    val generation = intention.number
                    val delegate = intention.state as ObneNoPlugin
                    val generation2 = delegate.sessionCounter.get()
                    Log.i("ObneNoPlugin", "onOneTapResult code=$arg generation=$generation currentGeneration=$generation2")
                    // A result is reported only for the current generation, so results from an
                    // older share intention are dropped; code 0 means success and is not reported.
                    if (generation == delegate.sessionCounter.get() && arg != 0) {
                        delegate.postError("onOneTapResult code=$arg generation=$generation")
                    }
                }
            }
            0 -> {
                val delegate = target as ObneNoDelegate
                if (!delegate.activated) {
                    Log.e("ObneNo-Delegate", "cancelShare: not activated")
                } else {
                    val service = delegate.service
                    if (service == null) {
                        Log.e("ObneNo-Delegate", "cancelShare: service not bound")
                    } else {
                        try {
                            val proxy = service as OneTapServiceProxy
                            // binder transaction 4 of the one-tap interface cancels the share
                            val data = Parcel.obtain()
                            val reply = Parcel.obtain()
                            val ret: Int
                            try {
                                u_2.e("com.telsator.android.onetapsharesdk.IMTAOneTapInterface", data)
                                data.writeInt(arg)
                                u_2.a(proxy.binder, 4, data, reply, 0)
                                reply.readException()
                                ret = reply.readInt()
                            } catch (e: Throwable) {
                                u_2.d(reply)
                                u_2.d(data)
                                throw e
                            }
                            reply.recycle()
                            val trackedParcels = u_2.a
                            trackedParcels.remove(reply)
                            data.recycle()
                            trackedParcels.remove(data)
                            if (ret != 0) {
                                Log.e("ObneNo-Delegate", "cancelShare: failed, ret=$ret")
                            }
                        } catch (e: RemoteException) {
                            Log.e("ObneNo-Delegate", "cancelShare: RemoteException, e: " + e.message)
                        }
                    }
                }
            }
        }
    }
}
