package keyboard

import android.view.View
import io.flutter.plugin.common.BinaryMessenger

/** What the keyboard manager needs of the Flutter view: its messenger, its text input and its root. */
interface FlutterViewHost : KeyboardViewDelegate {
    fun getBinaryMessenger(): BinaryMessenger
    val textInputPlugin: TextInputTarget
    fun getRootView(): View
}
