/*
 * Lists the two kinds of media track: audio and video.
 */
package app.media2;

public enum MediaType {
    AUDIO,
    VIDEO
}
