// Stand-in for emoji2's EmojiSpan (androidx.emoji2, not on the registries served here): the span an
// emoji is drawn with, deleted whole around the cursor.
package androidx.emoji2.text;

import android.text.style.ReplacementSpan;

public abstract class EmojiSpan extends ReplacementSpan {
}
