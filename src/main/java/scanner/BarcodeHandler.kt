package scanner

import io.flutter.plugin.common.MethodChannel

/** The scanner call waiting for its barcode reply; answered at most once (DispatchTask kinds 18, 20). */
class BarcodeHandler {
    @JvmField var pendingResult: MethodChannel.Result? = null
}
