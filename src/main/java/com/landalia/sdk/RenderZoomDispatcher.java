/*
 * Keeps a zoom state (scale plus X/Y offset) in a RenderViewport and forwards it to a Sink in one
 * of two modes: texture-crop sends the real zoom to native, while view-transform applies it to an
 * attached View's scale and translation and sends identity (1,0,0). The zoom, size and fill-mode
 * setters update the viewport and, when it reports a change, call schedule. schedule moves to the
 * main thread and posts at most one Choreographer frame callback. That callback runs push at most
 * once per 15 ms and keeps re-posting itself while pushes go out. Once released is set, schedule
 * and push both return without acting.
 */
package com.landalia.sdk;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;

/**
 * Android 渲染端缩放调度器。
 *
 * <p>把 {@link RenderViewport} 的输出（scale/offset）通过 {@link Sink} 下发，并在两种模式间选择：</p>
 * <ul>
 *   <li><b>View-transform</b>：缩放施加到附加的 view 上，native 下发恒等 (1,0,0)</li>
 *   <li><b>Texture-crop</b>：view 保持恒等，缩放直接下发给 native</li>
 * </ul>
 *
 * <p>推送通过 {@link Choreographer} 帧回调节流进行。</p>
 */
final class RenderZoomDispatcher {

    private static final String TAG = "RenderZoom";

    /** 两次推送之间的最小间隔（ns）。 */
    private static final long PUSH_MIN_INTERVAL_NANOS = 15_000_000L;

    /** native 推送阈值（屏幕像素）。 */
    private static final float MIN_DELTA_PX = 0.5f;

    /** 日志阈值：scale 变化超此值才打。 */
    private static final float LOG_SCALE_DELTA = 0.1f;

public interface Sink {
    /**
     * 下发 native 缩放。
     *
     * @param scale      缩放比例
     * @param nativeOffX 偏移 X（像素）
     * @param nativeOffY 偏移 Y（像素）
     * @param viewW      视图宽度
     * @param viewH      视图高度
     */
    void onPushRenderZoom(float scale, float nativeOffX, float nativeOffY, int viewW, int viewH);
}

    private final RenderViewport viewport = new RenderViewport();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Sink sink;
    private View view = null;
    private boolean viewTransformMode = false;
    private float loggedScale = 0;
    /**
     * Sizes are stored as floats beside the zoom; null makes the next push send regardless of
     * deltas.
     */
    private float[] pushed = null; // {scale, nativeOffX, nativeOffY, viewW, viewH}

    private long pushedAtNanos = 0;
    /**
     * Prevents queuing the frame callback twice; doFrame clears it before anything else.
     */
    private boolean framePosted = false;

    /**
     * Volatile because release may run on any thread while schedule and push read it.
     */
    private volatile boolean released = false;

/** 帧回调：节流推送，有下发时继续预约下一帧。 */
private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
    @Override
    public void doFrame(long time) {
        // Cleared first so the postFrame calls below are not skipped.
        framePosted = false;
        // Example: last push at 100,000,000 ns and a frame at 108,000,000 ns gives 8 ms, under 15
        // ms, so this frame only waits for the next one.
        if (time - pushedAtNanos < PUSH_MIN_INTERVAL_NANOS) {
            postFrame();
            return;
        }
        pushedAtNanos = time;
        // Polling continues only while pushes happen; when push returns false the loop stops until
        // the next schedule.
        if (push()) {
            postFrame();
        }
    }
};
    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b,
                               int ol, int ot, int or, int ob) {
        // setViewSize schedules only when the viewport reports a real size change.
        setViewSize(r - l, b - t);
    }
};

public RenderZoomDispatcher(Sink sink) {
    this.sink = sink;
}

    private void applyViewTransform(float[] zoom) {
        View v = view;
        if (v == null) {
            return;
        }
        // Setters run only when a value differs; both axes use zoom[0], and zoom[1]/zoom[2] become
        // the translation.
        if (v.getScaleX() != zoom[0]) v.setScaleX(zoom[0]);
        if (v.getScaleY() != zoom[0]) v.setScaleY(zoom[0]);
        if (v.getTranslationX() != zoom[1]) v.setTranslationX(zoom[1]);
        if (v.getTranslationY() != zoom[2]) v.setTranslationY(zoom[2]);
    }

    private boolean canViewTransform() {
        return view != null;
    }

    /** 决定模式（仅状态变化时打 log）。 */
    private void decideMode() {
        float[] z = viewport.getZoom();
        // 放大期间保持当前模式，仅在未放大时重新决定
        if (z[0] > RenderViewport.MIN_SCALE + 0.02f) {
            return;
        }
        // View-transform needs an attached view and either 1:1 content or render-zoom optimization
        // turned off.
        boolean next = canViewTransform()
                && (viewport.isContentOneToOne() || !LandaLiaFactory.isRenderZoomOptimize());
        if (next != viewTransformMode) {
            viewTransformMode = next;
            pushed = null;  // 模式切换重置 native 去重：新 native 状态必然下发
            LandaLiaLog.info(TAG + " mode=" + (next ? "view-transform" : "texture-crop")
                    + " view=" + viewport.viewWidth() + "x" + viewport.viewHeight());
        }
    }

    /** 预约一次帧回调（已预约则跳过）。 */
    private void postFrame() {
        if (framePosted) {
            return;
        }
        framePosted = true;
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    /**
     * 计算并在变化时下发。
     *
     * @return true 若本次有下发（需下一帧继续观察）
     */
    private boolean push() {
        if (released || !LandaLiaSDK.isInitialize) {
            return false;
        }
        decideMode();
        float[] z = viewport.getZoom();
        int vw = viewport.viewWidth();
        int vh = viewport.viewHeight();
        // The two sides get opposite values: in view-transform the view gets z and native gets
        // identity; in texture-crop the reverse.
        float[] nativeZoom = viewTransformMode ? new float[]{1.0f, 0.0f, 0.0f} : z;
        // view-transform 模式下 view 用真实 zoom，native 下发恒等
        applyViewTransform(viewTransformMode ? z : new float[]{1.0f, 0.0f, 0.0f});
        if (Math.abs(z[0] - loggedScale) > LOG_SCALE_DELTA) {
            loggedScale = z[0];
            LandaLiaLog.info(TAG + " push scale=" + z[0] + " offset=(" + z[1] + "," + z[2]
                    + ") native=(" + nativeZoom[0] + "," + nativeZoom[1] + "," + nativeZoom[2]
                    + ") view=" + vw + "x" + vh
                    + " mode=" + (viewTransformMode ? "view-transform" : "texture-crop"));
        }
        // Deduplication applies only when the view size is unchanged; a size change always pushes.
        if (pushed != null && (int) pushed[3] == vw && (int) pushed[4] == vh) {
            float ox = (nativeZoom[1] - pushed[1]);
            float oy = (nativeZoom[2] - pushed[2]);
            // Scale delta times half the render height estimates edge movement in pixels; e.g. a
            // 0.001 change at height 1080 gives 0.54 px, which is at least 0.5, so it pushes.
            float maxDelta = Math.max(
                    Math.abs(nativeZoom[0] - pushed[0]) * viewport.renderHeight() * 0.5f,
                    Math.max(Math.abs(ox), Math.abs(oy)));
            if (maxDelta < MIN_DELTA_PX) {
                return false;
            }
        }
        sink.onPushRenderZoom(nativeZoom[0], nativeZoom[1], nativeZoom[2], vw, vh);
        // Recorded only after the sink call, so the next comparison uses what native actually
        // received.
        pushed = new float[]{nativeZoom[0], nativeZoom[1], nativeZoom[2], vw, vh};
        return true;
    }

    /** 将 view 变换恢复为恒等。 */
    private void resetViewTransform() {
        applyViewTransform(new float[]{1f, 0f, 0f});
    }

    /** 在任意线程安排一次推送。 */
    private void schedule() {
        if (released) {
            return;
        }
        // Choreographer instances are per-thread, so the call is re-posted to the main looper and
        // the frame callback is registered there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Runnable nextRunnable = new Runnable() {
                @Override
                public void run() {
                    schedule();
                }
            };
            mainHandler.post(nextRunnable);
            return;
        }
        postFrame();
    }

    private void setViewSize(int width, int height) {
        if (viewport.setViewSize(width, height)) {
            LandaLiaLog.info(TAG + " viewSize=" + width + "x" + height);
            schedule();
        }
    }

    /**
     * 附加 view transform 目标，并监听其布局变化以更新视图尺寸。
     */
    public void attachView(View next) {
        if (next == null) {
            return;
        }
        view = next;
        next.addOnLayoutChangeListener(layoutListener);
        // Reads the current size at once; the listener only reports later layout changes.
        setViewSize(next.getWidth(), next.getHeight());
    }

    public PointF contentToView(float x, float y) {
        return viewport.contentToView(x, y);
    }

    public void detachView(View target) {
        if (target == null) {
            return;
        }
        target.removeOnLayoutChangeListener(layoutListener);
        // Only the currently attached view is reset; detaching another view just removes the
        // listener.
        if (target == view) {
            resetViewTransform();
            view = null;
            // Falls back to texture-crop and clears dedup so the real zoom is sent to native on
            // the next push.
            viewTransformMode = false;
            pushed = null;
            schedule();
        }
    }

    public float[] getZoom() {
        return viewport.getZoom();
    }

    /** Surface (re)created: force a re-push. */
    public void onSurfaceCreated() {
        // Clears dedup and pushes synchronously so a new surface gets the current state even if
        // nothing changed; push still returns early if released or the SDK is not initialized.
        pushed = null;
        push();
    }

    /** 释放：阻断后续回调；在主线程时去除 Choreographer 回调并重置 view 变换。 */
    public void release() {
        released = true;
        // Drops schedule calls still queued from other threads.
        mainHandler.removeCallbacksAndMessages(null);
        // Frame removal and view reset happen only on the main thread; off it, the released flag
        // alone stops further pushes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            framePosted = false;
            resetViewTransform();
        }
    }

    public void setContentSize(int width, int height) {
        if (viewport.setContentSize(width, height)) {
            LandaLiaLog.info(TAG + " contentSize=" + width + "x" + height + " view="
                    + viewport.viewWidth() + "x" + viewport.viewHeight());
            schedule();
        }
    }

    public void setFillMode(int fillMode) {
        if (viewport.setFillMode(fillMode)) {
            LandaLiaLog.info(TAG + " fillMode=" + fillMode);
            schedule();
        }
    }

    public void setZoom(float scale, float offsetX, float offsetY) {
        // With no view and optimization off, the zoom is clamped to identity before it reaches the
        // viewport.
        if (!canViewTransform() && !LandaLiaFactory.isRenderZoomOptimize()) {
            // 无 view 且未开启优化时不缩放，重置为恒等
            scale = RenderViewport.MIN_SCALE;
            offsetX = 0f;
            offsetY = 0f;
        }
        viewport.setZoom(scale, offsetX, offsetY);
        // Applies the view transform immediately for responsiveness; the native push still waits
        // for the scheduled frame.
        if (viewTransformMode && Looper.myLooper() == Looper.getMainLooper()) { // view 只能在主线程访问
            applyViewTransform(viewport.getZoom());
        }
        schedule();
    }

    public PointF viewToContent(float x, float y) {
        return viewport.viewToContent(x, y);
    }
}
