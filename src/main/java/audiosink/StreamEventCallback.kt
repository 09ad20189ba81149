package audiosink

import android.media.AudioTrack

/** Told by an offloaded track when it wants more data; counts the requests for its owner. */
class StreamEventCallback(val owner: Any) : AudioTrack.StreamEventCallback() {
    var dataRequests = 0

    override fun onDataRequest(track: AudioTrack, sizeInFrames: Int) {
        dataRequests++
    }
}
