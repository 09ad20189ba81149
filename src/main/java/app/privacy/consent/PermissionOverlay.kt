/*
 * Builds a dimmed, full-screen overlay that shows a permission's purpose as a title and a body
 * text, and adds it on top of the host Activity's decor view. show() builds the whole view tree in
 * one pass and records the root in overlayView. A later show() returns early while overlayView is
 * set. PrivacyPlugin.removeOverlay detaches the view and clears overlayView, after which show()
 * builds a new one. The companion holds the shared colours and the font helper used by every
 * TextView.
 */
package app.privacy.consent

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Non-interactive overlay added to the host Activity's decor view, showing
 * the permission-purpose title and content. The [compact] variant has no
 * icon and is placed just below the status bar.
 */
class PermissionOverlay(
    val activity: Activity,
    val permissions: Array<String>,
    val title: String,
    val content: String,
    val compact: Boolean,
) {
    /**
     * Set only after the root has been added to the decor view; PrivacyPlugin.removeOverlay resets
     * it to null after detaching it.
     */
    var overlayView: FrameLayout? = null

    /**
     * Returns true when an overlay is already attached or was just added, and false only when the
     * window's decor view is missing or is not a ViewGroup.
     */
    fun show(): Boolean {
        // Repeated calls would otherwise stack a second scrim on top of the first.
        if (overlayView != null) {
            return true
        }
        val decor = activity.window?.decorView as? ViewGroup ?: return false
        // Scales dp values to pixels, e.g. at density 2.75 the 12dp title gap becomes 33px.
        val density = activity.resources.displayMetrics.density

        val root = FrameLayout(activity).apply {
            setBackgroundColor(SCRIM_COLOR)
            // Neither the scrim nor its column claims clicks or focus, matching the
            // non-interactive design.
            isClickable = false
            isFocusable = false
        }

        // This local shadows the content property, so the body text below reads it through
        // this@PermissionOverlay.
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            isClickable = false
            isFocusable = false
        }

        if (!compact) {
            val iconView = TextView(activity).apply {
                // The first match wins in this order, so a request for both CAMERA and
                // RECORD_AUDIO shows the microphone.
                text = when {
                    permissions.contains(Manifest.permission.RECORD_AUDIO) -> "🎤"
                    permissions.contains(Manifest.permission.CAMERA) -> "📷"
                    permissions.contains(Manifest.permission.POST_NOTIFICATIONS) -> "🔔"
                    else -> "ℹ️"
                }
                textSize = 32f
                setTextColor(WHITE)
                gravity = Gravity.CENTER
                setIncludeFontPadding(false)
                applyPingFangFont(this)
            }
            content.addView(iconView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ))
        }

        val titleView = TextView(activity).apply {
            text = this@PermissionOverlay.title
            textSize = 18f
            setTextColor(WHITE)
            gravity = Gravity.CENTER
            paint.isFakeBoldText = true
            applyPingFangFont(this)
        }
        val titleParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            // The compact variant has no icon above the title, so it needs no gap there.
            topMargin = if (compact) 0 else (12 * density).toInt()
        }
        content.addView(titleView, titleParams)

        val contentTextView = TextView(activity).apply {
            text = this@PermissionOverlay.content
            textSize = 16f
            setTextColor(SUBTLE_TEXT_COLOR)
            gravity = Gravity.CENTER
            // Adds 3dp of extra leading to each line and keeps the line-height multiplier at 1.
            setLineSpacing(3f * density, 1f)
            applyPingFangFont(this)
        }
        val contentParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            topMargin = (16 * density).toInt()
        }
        content.addView(contentTextView, contentParams)

        val contentContainerParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            // Compact example: at density 2.0 with a 48px top inset, the margin is 16*2 + 48 =
            // 80px; the inset falls back to 0 when the window or its insets are unavailable.
            topMargin = if (compact) {
                // Compact: just below the status bar inset.
                val statusInset = activity.window?.decorView?.rootWindowInsets?.systemWindowInsetTop ?: 0
                contentParams.topMargin + statusInset
            } else {
                (104 * density).toInt()
            }
            // 16dp or 48dp on each side, computed as a float and truncated to whole pixels.
            val horizontalMargin = (if (compact) 16 else 48) * density
            rightMargin = horizontalMargin.toInt()
            leftMargin = horizontalMargin.toInt()
        }
        root.addView(content, contentContainerParams)

        // Added as the last child, so it draws above the existing decor content and spans the full
        // window.
        decor.addView(root, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ))
        overlayView = root
        return true
    }

    companion object {
        // Switches the view to the "PingFang SC" family, keeping its current style.
        fun applyPingFangFont(view: TextView) {
            // Reuses the current style, such as bold or italic, and uses NORMAL when no typeface
            // has been set yet.
            val existing = view.typeface
            val style = existing?.style ?: Typeface.NORMAL
            view.typeface = Typeface.create("PingFang SC", style)
        }

        /**
         * ARGB with alpha CC, i.e. black at about 80% opacity; SUBTLE_TEXT_COLOR is white at about
         * 70% (B3).
         */
        val SCRIM_COLOR = Color.parseColor("#CC000000")
        val WHITE = Color.WHITE
        val SUBTLE_TEXT_COLOR = Color.parseColor("#B3FFFFFF")
    }
}
