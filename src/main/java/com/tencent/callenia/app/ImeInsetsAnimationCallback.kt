/*
 * Sends the start and end of each keyboard animation on the Flutter view to Dart through
 * InsetsEventHandler and, on API 30 to 34, enlarges the IME inset while it animates. The framework
 * calls onPrepare, onStart, onProgress and onEnd in that order. onPrepare stores the IME bottom
 * from before the animation in savedBottom, and onStart and onEnd both send that value as
 * startBottom.
 */
package com.tencent.callenia.app

import android.os.Build
import android.view.View

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

import io.flutter.embedding.android.FlutterActivity

// 通过 WindowInsetsAnimation 监听输入法显隐动画，把动画起止的底部位置经事件通道发出。
internal class ImeInsetsAnimationCallback(
    private val view: View,
    private val activity: MainActivity,
) : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {

    /**
     * Stays 0 until the first IME animation, and is set to 0 again when root insets are
     * unavailable.
     */
    private var savedBottom = 0

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        if (!InsetsEventHandler.isImeVisible(animation)) return

        val imeInsets = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.ime())
        savedBottom = imeInsets?.bottom ?: 0
    }

    override fun onStart(
        animation: WindowInsetsAnimationCompat,
        bounds: WindowInsetsAnimationCompat.BoundsCompat,
    ): WindowInsetsAnimationCompat.BoundsCompat {
        // Bounds always pass through unchanged. Null root insets count as hidden. targetBottom is
        // the fully shown bottom from upperBound, whichever way the keyboard moves.
        if (!InsetsEventHandler.isImeVisible(animation)) return bounds

        val rootInsets = ViewCompat.getRootWindowInsets(view)
        val imeNotVisible = !(rootInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false)

        InsetsEventHandler.sendInsetsEvent("start", savedBottom, bounds.upperBound.bottom, imeNotVisible)
        return bounds
    }

    @Suppress("DEPRECATION")
    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>,
    ): WindowInsetsCompat {
        if (runningAnimations.isEmpty()) return insets

        if (runningAnimations.none { InsetsEventHandler.isImeVisible(it) }) return insets

        // Without the Flutter view the flags cannot be checked, so insets pass through.
        val content = activity.findViewById<View>(FlutterActivity.FLUTTER_VIEW_ID)
        if (content == null) return insets

        val sdk = Build.VERSION.SDK_INT
        val savedSysUi = content.windowSystemUiVisibility

        // 0x202 = SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (sdk < 30 || sdk >= 35 || (savedSysUi and 0x202) != 0) {
            return insets
        }

        // API 30–34 且导航栏未隐藏时，把导航栏高度加到 IME 底部 inset 上
        val imeBounds = insets.getInsets(WindowInsetsCompat.Type.ime())
        val imeHeight = imeBounds.bottom
        val navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        // If either inset is 0, insets stay untouched. Example: an IME bottom of 800 and a nav bar
        // of 130 give an IME bottom of 930, with left, top and right kept.
        if (imeHeight == 0 || navBarHeight == 0) return insets

        return WindowInsetsCompat.Builder(insets).also {
            it.setInsets(
                WindowInsetsCompat.Type.ime(),
                Insets.of(imeBounds.left, imeBounds.top, imeBounds.right, imeHeight + navBarHeight),
            )
        }.build()
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        if (!InsetsEventHandler.isImeVisible(animation)) return

        val rootInsets = ViewCompat.getRootWindowInsets(view)
        val imeNotVisible = !(rootInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false)
        // Root insets are read again here, and a null result gives an endBottom of 0.
        val endBottom = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0

        InsetsEventHandler.sendInsetsEvent("end", savedBottom, endBottom, imeNotVisible)
    }
}
