// Stand-in for androidx.media's AudioAttributesImplApi21 (the served class has the constructor
// ConfigSnapshot calls package-private): the framework AudioAttributes, held as they were built.
package androidx.media;

import android.media.AudioAttributes;

public class AudioAttributesImplApi21 implements AudioAttributesImpl {
  public final AudioAttributes audioAttributes;

  public AudioAttributesImplApi21(AudioAttributes audioAttributes) {
    this.audioAttributes = audioAttributes;
  }

  @Override
  public Object getAudioAttributes() {
    return audioAttributes;
  }
}
