// Stand-in for the Flutter engine's text input connection (io.flutter.plugin.editing, R8 name c_2):
// the editable text (d) and the editor info (e) of the focused text field; d(..)/e(..) move the
// selection horizontally / to the start or end.
package io.flutter.plugin.editing;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class c_2 extends BaseInputConnection {
  public final SpannableStringBuilder d;
  public final EditorInfo e;

  public c_2(View view, SpannableStringBuilder editable, EditorInfo editorInfo) {
    super(view, true);
    d = editable;
    e = editorInfo;
  }

  @Override
  public SpannableStringBuilder getEditable() {
    return d;
  }

  /** Moves the cursor one character left or right (extends the selection with shift). */
  public boolean d(boolean left, boolean shift) {
    int start = Selection.getSelectionStart(d);
    int end = Selection.getSelectionEnd(d);
    if (start < 0 || end < 0) return false;
    int target = Math.max(0, Math.min(d.length(), end + (left ? -1 : 1)));
    if (shift) Selection.setSelection(d, start, target);
    else Selection.setSelection(d, target);
    return true;
  }

  /** Moves the cursor to the start (up) or end (down) of the text. */
  public boolean e(boolean up, boolean shift) {
    int start = Selection.getSelectionStart(d);
    if (start < 0) return false;
    int target = up ? 0 : d.length();
    if (shift) Selection.setSelection(d, start, target);
    else Selection.setSelection(d, target);
    return true;
  }
}
