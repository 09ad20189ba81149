package keyboard

import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager

/** The text input of the Flutter view: the input method manager (b) and the open connection (j). */
class TextInputTarget(@JvmField val b: InputMethodManager, @JvmField val j: InputConnection?)
