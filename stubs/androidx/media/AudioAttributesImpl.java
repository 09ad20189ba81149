// Stand-in for androidx.media's AudioAttributesImpl (the served androidx.media's AudioAttributesImplApi21
// constructor that ConfigSnapshot calls is package-private): the
// attributes that AudioAttributesCompat wraps.
package androidx.media;

public interface AudioAttributesImpl {
  Object getAudioAttributes();
}
