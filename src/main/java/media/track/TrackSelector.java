/*
 * Chooses a TrackStatus from a list of tracks and a MediaFormat.
 */
package media.track;

import app.media2.TrackStatus;

import android.media.MediaFormat;

import java.util.ArrayList;

public interface TrackSelector {
   TrackStatus select(ArrayList tracks, MediaFormat format);
}
