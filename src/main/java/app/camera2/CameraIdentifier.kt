/*
 * Identifies a group of cameras by a list of camera id strings and an optional CompatId. The list
 * is checked for non-emptiness at construction. Equality, hashing and the string form all use both
 * fields.
 */
package app.camera2

import android.support.v4.media.a_2
import app.sampling.CompatId
import java.util.ArrayList

class CameraIdentifier(
    @JvmField val cameraIds: ArrayList<String>,
    @JvmField val compatId: CompatId?
) {
    init {
        a_2.d("Camera ID set cannot be empty.", !cameraIds.isEmpty())
    }

    /** The device the identifier's cameras belong to: its first camera id (cache keys match on it). */
    val deviceId: String
        get() = cameraIds.first()

    fun getInternalId(): String {
        val arrayList: ArrayList<String> = this.cameraIds
        // The check receives true only when the list holds exactly one id, so ["0"] returns "0".
        a_2.i("getInternalId() is only available for single-camera identifiers.", arrayList.size == 1)
        return arrayList.first()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CameraIdentifier) {
            return false
        }
        // List equality depends on order, so ["0","1"] and ["1","0"] are different identifiers.
        return this.cameraIds == other.cameraIds && this.compatId == other.compatId
    }

    override fun hashCode(): Int {
        return cameraIds.hashCode() * 31 + (compatId?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val joined = this.cameraIds.joinToString(",")
        val compatId = this.compatId
        return "CameraIdentifier{cameraIds=" + joined + (if (compatId == null) "" else ", compatId=" + compatId) + '}'
    }
}
