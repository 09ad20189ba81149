package app.functions

import com.landalia.sdk.pull.ILandaLiaPullStream
import com.landalia.sdk.pull.LandaLiaPullStream

/**
 * Stream steps of the remote-control session; kind selects the step: 18 destroys a pull stream,
 * 17 is the stream callback, which acts on nothing.
 */
class StreamFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(stream: Any?): Any? {
        when (kind) {
            18 -> LandaLiaPullStream.destroyLandaLiaPullStreamInstance(stream as ILandaLiaPullStream)
        }
        return Unit
    }
}
