// Stand-in for webview_flutter's instance-manager finalization listener (the webview_flutter_android
// plugin is not served by a registry), under the name the tree gives it (kind 3, the only one made):
// when the host drops an instance, Dart is told to remove its strong reference; a failure is logged
// by app.bridge.RemovalCallback kind 0.
package app.bridge.support

import app.bridge.MessengerBinding
import app.bridge.RemovalCallback

class IndexedCallback(val binding: MessengerBinding, val kind: Int) {
    fun onFinalize(identifier: Long) {
        binding.removeStrongReference(identifier, RemovalCallback(identifier, 0))
    }
}
