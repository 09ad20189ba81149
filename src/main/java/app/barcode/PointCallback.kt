package app.barcode

import com.google.zxing.ResultPoint
import com.google.zxing.ResultPointCallback

/** Collects the finder points ZXing reports while it searches for QR codes, until finish. */
class PointCallback : ResultPointCallback {
    val points = ArrayList<ResultPoint>()
    private var finished = false

    @Synchronized
    override fun foundPossibleResultPoint(point: ResultPoint) {
        if (!finished) points.add(point)
    }

    @Synchronized
    fun finish() {
        finished = true
    }
}
