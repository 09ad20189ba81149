/*
 * Turns touch gestures on a local view into remote mouse events through RemoteControlChannel. It
 * keeps a cursor in remote pixels and records which buttons it has sent as held. A tap released
 * within 350 ms of lastTapTime becomes a left click, and a second one within 450 ms and 120 px of
 * the previous click becomes a double click. A quick, still two-finger tap becomes a right click,
 * and a long press holds the left button until the tap ends. RemoteViewport clamps points and,
 * once configured, limits presses to visible pixels; resetGesture releases held buttons and clears
 * the flags together.
 */
package app.remote.input

import app.bridge.DelayedAction
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.hypot

class TouchGestureTracker(
    val context: Context,
    val remoteControl: RemoteControlChannel,
    val coordinateMapper: RemoteViewport
)
{
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * -1 means no pointer is tracked; onTouchDown sets both ids and resetGesture clears them.
     */
    var primaryPointerId = -1
    var secondaryPointerId = -1
    var downX = 0f
    var downY = 0f
    var secondX = 0f
    var secondY = 0f
    var downTimeMillis = 0L
    /**
     * 0 after a touch down or a reset; onTapConfirmed sets 3 after it sends a right click.
     */
    var gestureType = 0
    var cursorX = 0
        private set
    var cursorY = 0
        private set
    /**
     * Set by every cursor write through setCursorX and setCursorY, and cleared by resetGesture.
     */
    var cursorDirty = false
    var lastTapX = 0
    var lastTapY = 0
    var lastClickX = 0
    var lastClickY = 0
    /**
     * onTapUp compares lastTapTime with a 350 ms window and lastClickTime with a 450 ms window.
     */
    var lastTapTime = 0L
    var lastClickTime = 0L
    var consumed = false
    var ignoreTap = false
    var skipNext = false
    var tapCancelled = false
    /**
     * True after a single click, so the next qualifying tap can become a double click.
     */
    var doubleTapArmed = false
    var skipTap = false
    var wasDoubleTap = false
    var tapEnabled = true
    var longPressActive = false
    /**
     * True while a long press holds the left button down remotely; cleared once a release is sent.
     */
    var holdActive = false
    var pendingRunnable: DelayedAction? = null
    /**
     * Updated only when the viewport is configured and the button send succeeded.
     */
    var leftButtonDown = false
    var rightButtonDown = false
    var inDragArea = false
    var unusedFlag = false
    var scaling = false

    var pointerDistance = 0f
    var midX = 0f
    var midY = 0f
    var lastMidX = 0f
    var lastMidY = 0f
    var accumulatedDelta = 0f
    var scrollX = 0f
    var scrollY = 0f
    var scrollStepX = 0
    var scrollStepY = 0
    var flinging = false
    var flingOffset = 0f
    var flingVelocityX = 0f
    var flingVelocityY = 0f

    /** Receives false when an active long press is cancelled. */
    var onStateChanged: ((Boolean) -> Unit)? = null

    /**
     * Expects at least two pointers. On ACTION_POINTER_DOWN the new pointer is the second one and
     * the other of indexes 0 and 1 is the first; otherwise index 1 is taken as the second. For
     * example, points (0,0) and (30,40) give midpoint (15,20) and distance 50.
     */
    fun onTouchDown(event: MotionEvent)
    {
        gestureType = 0
        downTimeMillis = System.currentTimeMillis()

        val secondIndex = if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            event.actionIndex
        } else {
            1
        }
        val firstIndex = if (secondIndex == 0) 1 else 0

        primaryPointerId = event.getPointerId(firstIndex)
        secondaryPointerId = event.getPointerId(secondIndex)

        downX = event.getX(firstIndex)
        downY = event.getY(firstIndex)
        secondX = event.getX(secondIndex)
        secondY = event.getY(secondIndex)

        midX = (downX + secondX) * 0.5f
        midY = (downY + secondY) * 0.5f
        lastMidX = midX
        lastMidY = midY

        pointerDistance = hypot(
            (secondX - downX).toDouble(),
            (secondY - downY).toDouble()
        ).toFloat()
        accumulatedDelta = 0f
    }

    /**
     * Removes the pending long-press runnable. onStateChanged hears false only if a long press had
     * actually started.
     */
    fun cancelLongPress()
    {
        pendingRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        pendingRunnable = null
        if (longPressActive) {
            onStateChanged?.invoke(false)
        }
        longPressActive = false
    }

    /**
     * Until the viewport is configured, every point counts as in bounds.
     */
    fun isInBounds(x: Int, y: Int): Boolean
    {
        return !coordinateMapper.isConfigured() || coordinateMapper.isPixelVisible(x, y)
    }

    /**
     * The point is clamped first. Once the viewport is configured, a point that lands on a hidden
     * pixel sets inDragArea false and moves nothing, so the cursor stays at its last visible
     * position.
     */
    fun onMouseMoved(x: Int, y: Int)
    {
        val clamped = coordinateMapper.clampPoint(x, y)

        if (coordinateMapper.isConfigured()) {
            inDragArea = coordinateMapper.isPixelVisible(clamped[0], clamped[1])
            if (!inDragArea) {
                return
            }
        }

        setCursorX(clamped[0])
        setCursorY(clamped[1])
        remoteControl.sendMouseMove(cursorX, cursorY)
    }

    /**
     * With a configured viewport, a press outside the drag area is refused, and inDragArea stays
     * false until a move sets it again. A release is refused unless that button was recorded as
     * down, so no stray up is sent. Without a configured viewport everything is sent and nothing
     * is recorded.
     */
    fun updateButton(left: Boolean, down: Boolean)
    {
        if (coordinateMapper.isConfigured()) {
            if (down) {
                inDragArea = inDragArea && isInBounds(cursorX, cursorY)
                if (!inDragArea) {
                    return
                }
            }
            if (!down) {
                if (left) {
                    if (!this.leftButtonDown) return
                } else {
                    if (!this.rightButtonDown) return
                }
            }
        }

        val sent = if (left)
            remoteControl.sendLeftButton(cursorX, cursorY, down)
        else
            remoteControl.sendRightButton(cursorX, cursorY, down)

        if (!coordinateMapper.isConfigured() || !sent) {
            return
        }
        if (left) {
            leftButtonDown = down
        } else {
            rightButtonDown = down
        }
    }

    /**
     * skipTap is read and cleared up front, so it applies only to this tap. skipNext and
     * wasDoubleTap each swallow the tap entirely. A cancelled tap keeps its raw coordinates and
     * releases a held button if there is one; otherwise it only disarms the double click.
     */
    fun onTapUp(x: Int, time: Long, y: Int, cancelled: Boolean)
    {
        consumed = false
        val skip = skipTap
        skipTap = false

        if (skipNext) {
            skipNext = false
            tapCancelled = false
            wasDoubleTap = false
            doubleTapArmed = false
            return
        }
        tapCancelled = false

        if (wasDoubleTap) {
            holdActive = false
            wasDoubleTap = false
            doubleTapArmed = false
            return
        }

        var targetX: Int
        var targetY: Int
        if (cancelled) {
            targetX = x
            targetY = y
        } else {
            val clamped = coordinateMapper.clampPoint(x, y)
            targetX = clamped[0]
            targetY = clamped[1]
        }
        setCursorX(targetX)
        setCursorY(targetY)

        if (holdActive) {
            remoteControl.sendLeftButton(targetX, targetY, false)
            holdActive = false
            doubleTapArmed = false
            return
        }
        if (cancelled) {
            doubleTapArmed = false
            return
        }

        // Example: with lastTapTime 1000, a tap at 1300 is inside the 350 ms window and one at
        // 1400 is not. Both the previous tap point and this one must also be in bounds.
        val isValidSecondTap = !ignoreTap && time - lastTapTime <= 350L &&
            coordinateMapper.inBounds(lastTapX, lastTapY) &&
            coordinateMapper.inBounds(targetX, targetY)

        if (isValidSecondTap) {
            // With skip set, the click goes to the last tap point and the remote cursor moves
            // there first. A hidden point ends the tap without a click.
            if (skip) {
                targetX = lastTapX
            }
            if (skip) {
                targetY = lastTapY
            }
            if (skip) {
                if (!isInBounds(targetX, targetY)) {
                    doubleTapArmed = false
                    return
                }
                remoteControl.sendMouseMove(targetX, targetY)
                setCursorX(targetX)
                setCursorY(targetY)
            }

            // Example: previous click at 1000 ms with anchor (500,300). A tap at 1400 ms on
            // (560,350) is within 450 ms and 120 px on each axis, so two down/up pairs are sent
            // and arming is cleared.
            val isDoubleClick = doubleTapArmed &&
                time - lastClickTime <= 450L &&
                abs(targetX - lastClickX) <= 120 &&
                abs(targetY - lastClickY) <= 120

            if (isDoubleClick) {
                remoteControl.sendLeftButton(targetX, targetY, true)
                remoteControl.sendLeftButton(targetX, targetY, false)
                remoteControl.sendLeftButton(targetX, targetY, true)
                remoteControl.sendLeftButton(targetX, targetY, false)
                doubleTapArmed = false
            } else {
                remoteControl.sendLeftButton(targetX, targetY, true)
                remoteControl.sendLeftButton(targetX, targetY, false)
                doubleTapArmed = true
            }
            lastClickTime = time
            // The anchor takes the last tap position, not targetX and targetY, so the next
            // double-click distance is measured from there.
            lastClickX = lastTapX
            lastClickY = lastTapY
        } else {
            doubleTapArmed = false
        }
    }

    /**
     * Before clearing the flags, releases every button recorded as down and any long-press hold at
     * the current cursor. This way no press recorded here is left without a release. The cursor
     * and the last tap and click values survive the reset.
     */
    fun resetGesture()
    {
        cancelLongPress()

        if (leftButtonDown) {
            remoteControl.sendLeftButton(cursorX, cursorY, false)
        }
        if (rightButtonDown) {
            remoteControl.sendRightButton(cursorX, cursorY, false)
        }

        leftButtonDown = false
        rightButtonDown = false
        inDragArea = false
        unusedFlag = false

        if (holdActive) {
            remoteControl.sendLeftButton(cursorX, cursorY, false)
        }

        holdActive = false
        consumed = false
        ignoreTap = false
        skipNext = false
        tapCancelled = false
        doubleTapArmed = false
        skipTap = false
        wasDoubleTap = false
        scaling = false
        gestureType = 0
        pointerDistance = 0f
        accumulatedDelta = 0f
        flinging = false
        flingOffset = 0f
        primaryPointerId = -1
        secondaryPointerId = -1
        cursorDirty = false
    }

    /**
     * All cursor writes go through here or setCursorY, so cursorDirty is set on any write, even
     * one with the same value.
     */
    fun setCursorX(x: Int)
    {
        cursorX = x
        cursorDirty = true
    }

    fun setCursorY(y: Int)
    {
        cursorY = y
        cursorDirty = true
    }

    /**
     * Sends a right click for a quick two-finger tap. It is cancelled if more than 350 ms passed
     * since onTouchDown, or if either finger moved farther than the touch slop from its down
     * point. Stored ids that no longer resolve fall back to indexes 0 and 1. With one pointer left
     * only the primary is checked, and a lost primary skips the check.
     */
    fun onTapConfirmed(event: MotionEvent)
    {
        if (System.currentTimeMillis() - downTimeMillis > 350L) {
            return
        }

        val slop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        var primaryX = downX
        var primaryY = downY

        if (event.pointerCount >= 2) {
            var primaryIdx = event.findPointerIndex(primaryPointerId)
            var secondaryIdx = event.findPointerIndex(secondaryPointerId)
            if (primaryIdx < 0 || secondaryIdx < 0 || primaryIdx == secondaryIdx) {
                primaryIdx = 0
                secondaryIdx = 1
            }
            primaryX = event.getX(primaryIdx)
            primaryY = event.getY(primaryIdx)
            val secX = event.getX(secondaryIdx)
            val secY = event.getY(secondaryIdx)
            if (hypot(
                    (primaryX - downX).toDouble(),
                    (primaryY - downY).toDouble()
                ).toFloat() > slop ||
                hypot(
                    (secX - secondX).toDouble(),
                    (secY - secondY).toDouble()
                ).toFloat() > slop
            ) {
                return
            }
        } else {
            val idx = event.findPointerIndex(primaryPointerId)
            if (idx >= 0) {
                primaryX = event.getX(idx)
                primaryY = event.getY(idx)
                if (hypot(
                        (primaryX - downX).toDouble(),
                        (primaryY - downY).toDouble()
                    ).toFloat() > slop
                ) {
                    return
                }
            }
        }

        // A view point that maps to no pixel ends the tap. Inside the image the cursor jumps to
        // the clamped pixel. Outside it, the click falls back to the current cursor only while the
        // viewport is unconfigured.
        val pixelCoords = coordinateMapper.viewToPixel(primaryX, primaryY) ?: return
        val clampedPixel = coordinateMapper.clampPoint(pixelCoords[0], pixelCoords[1])
        val targetX: Int
        val targetY: Int

        if (coordinateMapper.isPointInside(primaryX, primaryY, pixelCoords)) {
            targetX = clampedPixel[0]
            targetY = clampedPixel[1]
            setCursorX(targetX)
            setCursorY(targetY)
            remoteControl.sendMouseMove(targetX, targetY)
        } else {
            if (coordinateMapper.isConfigured()) {
                return
            }
            targetX = cursorX
            targetY = cursorY
            if (!coordinateMapper.inBounds(targetX, targetY)) {
                return
            }
        }

        remoteControl.sendRightButton(targetX, targetY, true)
        remoteControl.sendRightButton(targetX, targetY, false)
        // Drops double-click arming, so the next tap starts fresh.
        gestureType = 3
        doubleTapArmed = false
    }

    /** The mapper this tracker maps view points with (the session calls it viewport). */
    val viewport: RemoteViewport get() = coordinateMapper

    /** Whether the cursor moved since last sent (the session's name for cursorDirty). */
    var cursorChanged: Boolean
        get() = cursorDirty
        set(value) {
            // Writes the flag directly; setCursorX and setCursorY also set it.
            cursorDirty = value
        }

    /** Remote pixel of the last tap (the session's lastX/lastY). */
    var lastX: Int
        get() = lastTapX
        set(value) {
            lastTapX = value
        }
    var lastY: Int
        get() = lastTapY
        set(value) {
            lastTapY = value
        }

    /** Remote pixel of the last click, the anchor of a double click (the session's anchorX/anchorY). */
    var anchorX: Int
        get() = lastClickX
        set(value) {
            // Moves the point that the 120 px double-click check measures from.
            lastClickX = value
        }
    var anchorY: Int
        get() = lastClickY
        set(value) {
            lastClickY = value
        }

    /**
     * Goes through setCursorX, so cursorDirty is set as well.
     */
    fun moveCursorX(x: Int) = setCursorX(x)

    fun moveCursorY(y: Int) = setCursorY(y)

    /** The 500 ms long press fired (DelayedAction kind 12): the left button goes down and is held. */
    fun onLongPress() {
        // Clearing pendingRunnable first leaves a later cancelLongPress nothing to remove. Nothing
        // happens unless consumed is set and no hold is active. holdActive becomes true only if
        // the press was sent, while onStateChanged hears true either way.
        pendingRunnable = null
        if (!consumed || holdActive) return
        longPressActive = true
        holdActive = remoteControl.sendLeftButton(cursorX, cursorY, true)
        onStateChanged?.invoke(true)
    }
}
