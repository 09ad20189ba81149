// Stand-in for androidx.media's AudioAttributesImpl (androidx.media is not in the build): the
// attributes that AudioAttributesCompat wraps.
package androidx.media;

public interface AudioAttributesImpl {
  Object getAudioAttributes();
}
