/*
 * A TrackSelector that ignores both arguments and always returns TrackStatus.REMOVING, for any
 * tracks or format.
 */
package media.track;

import app.media2.TrackStatus;

import android.media.MediaFormat;

import java.util.ArrayList;

public final class RemovingTrackSelector implements TrackSelector {
   @Override
   public final TrackStatus select(ArrayList trackStatuses, MediaFormat previousFormat) {
      return TrackStatus.REMOVING;
   }
}
