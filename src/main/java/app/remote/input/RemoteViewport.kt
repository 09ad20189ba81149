/*
 * Converts between touch positions in a view and pixel coordinates on a remote screen, and tracks
 * the zoom and pan applied to that view. In the default mode it fits the remote resolution into
 * the view with letterbox padding, then applies its own scale and offsets. In pull mode the zoom
 * lives in the pull stream instead: pushRenderZoom writes scale and translation with
 * setRenderZoom, pullRenderZoom reads them back with getRenderZoom, and mapping goes through the
 * stream's viewToContent and contentToView. Offsets and shifts are fractions of the view size, and
 * transformListener hears the resulting scale and pixel translation.
 */
package app.remote.input

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import app.remote.CanvasScaleListener
import com.landalia.sdk.pull.ILandaLiaPullStream
import kotlin.math.floor

class RemoteViewport {

    var width = 0
    var height = 0
    /**
     * Zero means the remote size is unknown; inBounds, clampPoint, computeFit and normalizeCoords
     * then fall back to the view width and height.
     */
    var remoteWidth = 0
    var remoteHeight = 0
    var scale = 0f
    /**
     * Pan as a fraction of the view size, so the pixel translation is offsetX * width; outside
     * pull mode clampOffsets keeps each in [-(scale - 1), 0].
     */
    var offsetX = 0f
    var offsetY = 0f
    /**
     * An extra translation, also in fractions of the view size, added in every mapping and in
     * notifyTransform; it is never clamped and never sent to the stream.
     */
    var shiftX = 0f
    var shiftY = 0f

    var pullMode = false
    var pullStream: ILandaLiaPullStream? = null
    var contentRect: Rect? = null
    /**
     * In pull mode, isConfigured needs this set together with pullStream and contentRect before
     * any mapping is done.
     */
    var ready = false

    /**
     * visibleRect casts the result to RectF and uses contentRect when this is null or returns
     * null.
     */
    var rectSupplier: (() -> Any?)? = null

    var transformListener: CanvasScaleListener? = null

    /**
     * Translation is the rect centre times (scale - 1) plus the offset in pixels: centre 500,
     * scale 2, offsetX 0 gives 500. Reading back afterwards makes the local fields match what the
     * stream holds.
     */
    fun pushRenderZoom() {
        val rect = contentRect ?: return
        val stream = pullStream ?: return
        stream.setRenderZoom(
            scale,
            rect.exactCenterX() * (scale - 1f) + offsetX * width,
            rect.exactCenterY() * (scale - 1f) + offsetY * height
        )

        pullRenderZoom()
    }

    /**
     * Maps the pixel's top-left and bottom-right corners to view space and tests for an overlap of
     * positive area with the visible rect; outside pull mode any in-bounds pixel counts as
     * visible.
     */
    fun isPixelVisible(
        x: Int,
        y: Int
    ): Boolean {
        if (!inBounds(x, y)) return false
        if (!pullMode) return true

        val viewport = visibleRect() ?: return false

        val topLeft =
            mapToView(x, y)
                ?: return false

        val bottomRight =
            mapToView(x + 1, y + 1)
                ?: return false

        // Strict comparisons mean a pixel that only touches the viewport edge is not visible.
        return maxOf(topLeft[0], viewport.left) <
                minOf(bottomRight[0], viewport.right) &&

                maxOf(topLeft[1], viewport.top) <
                minOf(bottomRight[1], viewport.bottom)
    }

    /**
     * A size that is not positive, or is unchanged, is ignored. Going from 0x0 to 1920x1080 stores
     * the size but returns false; going from 1920x1080 to 1280x720 returns true.
     */
    fun updateRemoteResolution(
        newWidth: Int,
        newHeight: Int
    ): Boolean {
        if (
            newWidth <= 0 ||
            newHeight <= 0 ||
            (newWidth == remoteWidth &&
                    newHeight == remoteHeight)
        ) {
            return false
        }

        val oldWidth = remoteWidth
        val oldHeight = remoteHeight

        remoteWidth = newWidth
        remoteHeight = newHeight

        Log.i(
            "WBRemoteControl",
            "remote res ${oldWidth}x$oldHeight -> $newWidth" +
                    "x$newHeight"
        )

        // Only a change from a previously known resolution counts
        return oldWidth > 0 && oldHeight > 0
    }

    /**
     * Pull mode needs the stream, the content rect and the ready flag on top of positive view and
     * remote sizes.
     */
    fun isConfigured(): Boolean =
        if (
            width <= 0 ||
            height <= 0 ||
            remoteWidth <= 0 ||
            remoteHeight <= 0
        ) {
            false
        } else if (!pullMode) {
            true
        } else {
            pullStream != null &&
                    contentRect != null &&
                    ready
        }

    /**
     * Half-open bounds: with remoteWidth 1920, x from 0 to 1919 passes.
     */
    fun inBounds(
        x: Int,
        y: Int
    ): Boolean {
        val maxX =
            if (remoteWidth > 0) {
                remoteWidth
            } else {
                width
            }

        val maxY =
            if (remoteHeight > 0) {
                remoteHeight
            } else {
                height
            }

        return maxX > 0 &&
                maxY > 0 &&
                x >= 0 &&
                y >= 0 &&
                x < maxX &&
                y < maxY
    }

    /**
     * pixel is expected to be the mapping of (viewX, viewY); in pull mode the view point must also
     * lie inside the visible rect.
     */
    fun isPointInside(
        viewX: Float,
        viewY: Float,
        pixel: IntArray
    ): Boolean =
        inBounds(
            pixel[0],
            pixel[1]
        ) &&
                (!pullMode || visibleRect()?.contains(viewX, viewY) == true)

    /**
     * dx and dy are view pixels. With width 1000, scale 1.5 and offsetX -0.45, a dx of -100 moves
     * offsetX to -0.55, which is clamped to -0.5, so 50 pixels are applied and -50 is returned. In
     * pull mode it first reads the stream's zoom, and clampOffsets then pushes the result back.
     */
    fun panBy(dx: Float, dy: Float): FloatArray {

        if (
            !dx.isFinite() || !dy.isFinite() ||
            width <= 0 || height <= 0
        ) {
            // Nothing is applied here, so the whole movement is returned.
            return floatArrayOf(dx, dy)
        }

        if (pullMode) {
            if (!isConfigured()) {
                return floatArrayOf(dx, dy)
            }

            pullRenderZoom()
        }

        val oldX = offsetX
        val oldY = offsetY

        offsetX += dx / width
        offsetY += dy / height

        clampOffsets()

        // The listener is called only when clamping left some movement.
        if (
            offsetX != oldX ||
            offsetY != oldY
        ) {
            notifyTransform()
        }

        // Returns the part of the movement that was not applied
        return floatArrayOf(
            dx - (offsetX - oldX) * width,
            dy - (offsetY - oldY) * height
        )
    }

    /**
     * Inverts pushRenderZoom's formula: zoom holds scale, x translation and y translation, and
     * each offset is the translation minus the centre term, divided by the view size.
     */
    fun pullRenderZoom() {
        val rect = contentRect ?: return
        val stream = pullStream ?: return

        val zoom =
            stream.getRenderZoom()
                ?: return

        scale = zoom[0]

        offsetX =
            (
                    zoom[1] -
                            rect.exactCenterX() *
                            (scale - 1f)
                    ) / width

        offsetY =
            (
                    zoom[2] -
                            rect.exactCenterY() *
                            (scale - 1f)
                    ) / height
    }

    /**
     * In pull mode the stream applies scale and pan itself, so the listener gets only the shift
     * translation. Otherwise offset and shift are added together and converted to pixels.
     */
    fun notifyTransform() {

        if (pullMode) {
            transformListener?.invoke(
                scale,
                shiftX * width,
                shiftY * height
            )
        } else {
            transformListener?.invoke(
                scale,
                (offsetX + shiftX) * width,
                (offsetY + shiftY) * height
            )
        }
    }

    /**
     * Coerces into [0, max - 1] per axis; when no size is known the point is returned unchanged.
     */
    fun clampPoint(
        x: Int,
        y: Int
    ): IntArray {

        val maxX =
            if (remoteWidth > 0) {
                remoteWidth
            } else {
                width
            }

        val maxY =
            if (remoteHeight > 0) {
                remoteHeight
            } else {
                height
            }

        return if (
            maxX <= 0 ||
            maxY <= 0
        ) {
            intArrayOf(
                x,
                y
            )
        } else {
            intArrayOf(
                x.coerceIn(
                    0,
                    maxX - 1
                ),
                y.coerceIn(
                    0,
                    maxY - 1
                )
            )
        }
    }

    // Returns [left padding, top padding, remote pixels per view pixel]
    fun computeFit(): FloatArray {

        val remoteW =
            if (remoteWidth > 0) {
                remoteWidth
            } else {
                width
            }

        val remoteH =
            if (remoteHeight > 0) {
                remoteHeight
            } else {
                height
            }

        if (
            remoteW <= 0 ||
            remoteH <= 0 ||
            width <= 0 ||
            height <= 0
        ) {
            // With no usable size there is no padding and the ratio is 1.
            return floatArrayOf(
                0f,
                0f,
                1f
            )
        }

        // Compares aspect ratios by cross-multiplying in Long. Remote 1000x1000 in a 2000x1000
        // view gives 1000000 < 2000000, so the fit is height-limited: ratio 1 and left padding
        // (2000 - 1000) / 2 = 500.
        return if (
            remoteW.toLong() * height <
            remoteH.toLong() * width
        ) {
            val scaleValue =
                remoteH.toFloat() / height

            floatArrayOf(
                (width - remoteW / scaleValue) / 2f,
                0f,
                scaleValue
            )
        } else {
            val scaleValue =
                remoteW.toFloat() / width

            floatArrayOf(
                0f,
                (height - remoteH / scaleValue) / 2f,
                scaleValue
            )
        }
    }

    // Maps remote pixel coordinates onto a 0..65536 range
    fun normalizeCoords(
        x: Int,
        y: Int
    ): IntArray {

        val maxX =
            if (remoteWidth > 0) {
                remoteWidth
            } else {
                width
            }

        val maxY =
            if (remoteHeight > 0) {
                remoteHeight
            } else {
                height
            }

        if (
            maxX <= 0 ||
            maxY <= 0
        ) {
            // With no known size every point maps to the origin.
            return intArrayOf(
                0,
                0
            )
        }

        // Coerces to [0, max] inclusive, so x equal to the width maps to exactly 65536; for
        // example 960 of 1920 gives 32768. The Long product keeps the multiplication from
        // overflowing Int.
        return intArrayOf(
            (
                    x.coerceIn(
                        0,
                        maxX
                    ).toLong() * 65536L /
                            maxX
                    ).toInt(),
            (
                    y.coerceIn(
                        0,
                        maxY
                    ).toLong() * 65536L /
                            maxY
                    ).toInt()
        )
    }

    /**
     * Removes the content rect origin and the shift before asking the stream; viewToPixel
     * multiplies the result by the remote size. A non-finite result becomes null.
     */
    fun mapToContent(
        viewX: Float,
        viewY: Float
    ): PointF? {

        val rect =
            contentRect
                ?: return null

        val stream =
            pullStream
                ?: return null

        return stream.viewToContent(
            viewX -
                    rect.left -
                    shiftX * width,
            viewY -
                    rect.top -
                    shiftY * height
        )?.takeIf {
            it.x.isFinite() &&
                    it.y.isFinite()
        }
    }

    /**
     * Pull mode passes the pixel to the stream as a fraction of the remote size, then adds the
     * rect origin and the shift. Otherwise it divides by the fit ratio, adds padding, scales, then
     * translates: fit [500, 0, 1], scale 1 and zero offsets map (10, 20) to (510, 20).
     */
    fun mapToView(
        x: Int,
        y: Int
    ): FloatArray? {

        if (pullMode) {
            if (!isConfigured()) {
                return null
            }

            val rect =
                contentRect
                    ?: return null

            val stream =
                pullStream
                    ?: return null

            val point =
                stream.contentToView(
                    x.toFloat() / remoteWidth,
                    y.toFloat() / remoteHeight
                ) ?: return null

            if (
                !point.x.isFinite() ||
                !point.y.isFinite()
            ) {
                return null
            }

            return floatArrayOf(
                point.x + rect.left +
                        shiftX * width,
                point.y + rect.top +
                        shiftY * height
            )
        }

        val fit = computeFit()

        val localX =
            (
                    x /
                            fit[2] +
                            fit[0]
                    ) * scale

        val localY =
            (
                    y /
                            fit[2] +
                            fit[1]
                    ) * scale

        return floatArrayOf(
            localX +
                    (offsetX + shiftX) * width,
            localY +
                    (offsetY + shiftY) * height
        )
    }

    /**
     * Inverse of mapToView. Pull mode rounds down with floor, while the default branch uses toInt,
     * which truncates toward zero, so -0.5 becomes 0 there.
     */
    fun viewToPixel(
        viewX: Float,
        viewY: Float
    ): IntArray? {

        if (pullMode) {
            if (!isConfigured()) {
                return null
            }

            val content =
                mapToContent(
                    viewX,
                    viewY
                ) ?: return null

            return intArrayOf(
                floor(
                    content.x *
                            remoteWidth
                ).toInt(),
                floor(
                    content.y *
                            remoteHeight
                ).toInt()
            )
        }

        val fit = computeFit()

        val localX =
            (
                    viewX -
                            (offsetX + shiftX) * width
                    ) / scale

        val localY =
            (
                    viewY -
                            (offsetY + shiftY) * height
                    ) / scale

        return intArrayOf(
            ((localX - fit[0]) * fit[2]).toInt(),
            ((localY - fit[1]) * fit[2]).toInt()
        )
    }

    /**
     * Prefers the supplier's rect, else a copy of contentRect, moves it by the shift and clips it
     * to the view; RectF.intersect returns false and the result is null when nothing overlaps.
     */
    fun visibleRect(): RectF? {

        val rect =
            (
                    rectSupplier?.invoke() as RectF?
                    ) ?: contentRect?.let {
                RectF(
                    it
                )
            }
            ?: return null

        rect.offset(
            shiftX * width,
            shiftY * height
        )

        return if (
            rect.intersect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat()
            )
        ) {
            rect
        } else {
            null
        }
    }

    /**
     * Outside pull mode, scale 2 gives a limit of -1, so content can move at most one view width
     * left or up. Any scale up to 1 pins both offsets to 0.
     */
    fun clampOffsets() {

        if (pullMode) {
            pushRenderZoom()
        } else {
            val limit =
                -(scale - 1f).coerceAtLeast(0f)

            offsetX =
                offsetX.coerceIn(
                    limit,
                    0f
                )

            offsetY =
                offsetY.coerceIn(
                    limit,
                    0f
                )
        }
    }

    /**
     * Restores identity zoom; in pull mode the stream is updated before the listener hears of it.
     */
    fun reset() {

        scale = 1f
        offsetX = 0f
        offsetY = 0f
        shiftX = 0f
        shiftY = 0f

        if (pullMode) {
            pushRenderZoom()
        }

        notifyTransform()
    }

    /** Native (remote) resolution under the session's names. */
    var nativeWidth: Int
        get() = remoteWidth
        set(value) {
            remoteWidth = value
        }
    var nativeHeight: Int
        get() = remoteHeight
        set(value) {
            remoteHeight = value
        }

    /** While locked, only the active view's touches reach the remote. */
    var locked = false

    /** Set when the player reports a positive video size. */
    @JvmField
    var hasVideoSize = false

    /** The pull stream whose render zoom pull mode drives (the session's name for pullStream). */
    var pullSource: ILandaLiaPullStream?
        get() = pullStream
        set(value) {
            pullStream = value
        }

    /** The player view the pull mode renders into, if any. */
    var pullHandle: Any? = null

    fun updateNativeResolution(width: Int, height: Int): Boolean = updateRemoteResolution(width, height)

    /** Leaves pull mode and returns to identity zoom. */
    fun endPull() {
        pullMode = false
        ready = false
        reset()
    }

    /** Re-fits zoom and offsets to a changed view size. */
    fun recalculate() {
        // Pull mode reads the stream's zoom first, so clampOffsets pushes back values based on the
        // stream's current state.
        if (pullMode) {
            pullRenderZoom()
        }
        clampOffsets()
    }

    /** Tells the transform listener the layout changed. */
    fun notifyLayoutChanged() = notifyTransform()

    /** Remote pixel coordinates on the 0..65536 "rate" scale of the rate mouse messages. */
    fun toRateCoordinates(x: Int, y: Int): IntArray = normalizeCoords(x, y)

    companion object {

        // Matches the first "key=" anywhere in the string, not only at a parameter start, and
        // reads up to the next '&'. For "w=1280&h=720" with key "h" it returns 720; 0 when the key
        // is missing or the value is not an integer.
        fun parseQueryInt(
            query: String,
            key: String
        ): Int =
            query
                .indexOf("$key=")
                .takeIf {
                    it >= 0
                }
                ?.let {
                    query.substring(
                        it + key.length + 1
                    ).substringBefore(
                        '&'
                    )
                }
                ?.toIntOrNull()
                ?: 0

        fun rescale(value: Int, old: Int, new: Int): Int = scaleInt(value, old, new)

        // When old is not positive the value is returned unchanged.
        fun rescale(value: Float, old: Int, new: Int): Float = if (old > 0) value * new / old else value

        // The Long product avoids Int overflow, and integer division truncates: 100 scaled from
        // 1920 to 1280 gives 128000 / 1920 = 66.
        fun scaleInt(
            value: Int,
            old: Int,
            new: Int
        ): Int =
            if (old > 0) {
                (value.toLong() *
                        new /
                        old)
                    .toInt()
            } else {
                value
            }
    }
}
