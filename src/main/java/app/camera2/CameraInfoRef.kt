package app.camera2

import androidx.lifecycle.D_2
import app.sampling.StateListener

/** A camera's information; its state is what observers and listeners watch. */
interface CameraInfoRef {
    fun cameraState(): CameraStateSource
}

/** The observers and listeners of a camera's state. */
class CameraStateSource {
    @JvmField val observers = ArrayList<D_2>()
    @JvmField val listeners = ArrayList<StateListener>()

    @Synchronized
    fun removeObserver(observer: D_2) {
        observers.remove(observer)
    }

    @Synchronized
    fun removeListener(listener: StateListener) {
        listeners.remove(listener)
    }
}
