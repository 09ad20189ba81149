/*
 * Mutable holder for one track's index, MIME type, source, duration and frame rate.
 */
package media.track;

import app.source.TrackSource;

public final class MediaTrackInfo {
   public int trackIndex;
   public String mimeType;
   public TrackSource sourceTrack;
   public long durationUs;
   public float frameRate;
}
