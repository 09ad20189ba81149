/*
 * Keeps the zoom scale and pixel offset for a view showing fixed-ratio content, and maps points
 * between normalized content coordinates and view pixels. The fitted render area is recomputed
 * from view size, content size and fill mode on each query rather than cached. Every setter that
 * changes an input re-clamps the offset, so the scaled area never pulls its edge inside the view.
 * All public methods are synchronized, so one instance can be read and written from different
 * threads.
 */
package com.landalia.sdk;

import android.graphics.PointF;

/**
 * 渲染视图的放大/平移/适配计算（除 {@link PointF} 外无 Android UI 依赖）。
 *
 * <p>适配后的渲染区域尺寸由视图尺寸、内容画幅与 fillMode 决定；缩放与偏移（像素）
 * 作用于该区域，偏移被限制在渲染区域不露出视图边缘的范围内。</p>
 * 坐标约定（内容坐标归一化，top-left 原点，y 向下）：
 * {@code view = viewCenter + (content - 0.5) * scale * renderSize + offset}。
 */
final class RenderViewport {

    /**
     * Allowed zoom range; setZoom clamps into [1, 4], where 1 shows the whole fitted render area.
     */
    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 4f;

    /**
     * Fill modes used by renderSize; any other value makes the render area equal the full view
     * size.
     */
    static final int FILL_KEEP_RATIO_BLACK = 0;
    static final int FILL_KEEP_RATIO_CUT = 1;

    /**
     * Offsets are view pixels added after scaling around the view center, and clampOffset keeps
     * them within ±(scaled size - view size) / 2.
     */
    private float scale = 1f;
    private float offsetX = 0f;
    private float offsetY = 0f;

    private int viewW = 0;
    private int viewH = 0;
    private int contentW = 0;
    private int contentH = 0;
    private int fillMode = FILL_KEEP_RATIO_BLACK;

    public RenderViewport() {
    }

    /**
     * Example: a render area of 888.9x500 in a 1000x500 view at scale 2 gives maxX = (1777.8 -
     * 1000) / 2 = 388.9 and maxY = 250; at scale 1, maxX = max(0, -55.6) = 0, so no pan is
     * allowed.
     */
    private void clampOffset() {
        float[] sz = renderSize();
        if (sz == null) {
            return;
        }
        float maxX = Math.max(0f, (sz[0] * scale - viewW) * 0.5f);
        float maxY = Math.max(0f, (sz[1] * scale - viewH) * 0.5f);
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
    }

    /** 适配后的渲染区域像素尺寸（按当前 fillMode 与视图比例）。 */
    private float[] renderSize() {
        // Returns null until the view has a positive size, and every caller then skips mapping or
        // clamping.
        if (viewW <= 0 || viewH <= 0) {
            return null;
        }
        float renderW = viewW;
        float renderH = viewH;
        if ((fillMode == FILL_KEEP_RATIO_BLACK || fillMode == FILL_KEEP_RATIO_CUT)
                && contentW > 0 && contentH > 0) {
            float contentRatio = (float) contentW / (float) contentH;
            float viewRatio = (float) viewW / (float) viewH;
            // Example: 1920x1080 content in a 1000x500 view gives ratios 1.78 and 2.0, so
            // fitByWidth is true; BLACK matches height (888.9x500, side bars), while CUT takes the
            // else branch (1000x562.5, top and bottom overflow).
            boolean fitByWidth = viewRatio > contentRatio;
            boolean wantFitByWidth = fillMode != FILL_KEEP_RATIO_CUT;
            if (fitByWidth == wantFitByWidth) {
                renderH = viewH;
                renderW = viewH * contentRatio;
            } else {
                renderW = viewW;
                renderH = viewW / contentRatio;
            }
        }
        return new float[]{renderW, renderH};
    }

    // ============ 坐标映射 / zoom 状态 ============

    public synchronized PointF contentToView(float cx, float cy) {
        float[] sz = renderSize();
        if (sz == null) {
            return null;
        }
        float ax = viewW * 0.5f;
        float ay = viewH * 0.5f;
        // The content center (0.5, 0.5) lands on the view center plus offset; edges are half a
        // scaled render size away on each side.
        float vx = (cx - 0.5f) * scale * sz[0] + ax + offsetX;
        float vy = (cy - 0.5f) * scale * sz[1] + ay + offsetY;
        return new PointF(vx, vy);
    }

    public synchronized float[] getZoom() {
        return new float[]{scale, offsetX, offsetY};
    }

    public synchronized boolean isContentOneToOne() {
        float[] sz = renderSize();
        if (sz == null || contentW <= 0 || contentH <= 0) {
            return false;
        }
        // Example: 1920x1080 content gives tolerances of 9.6 and 5.4 px, with a 2 px floor for
        // small content.
        float tw = Math.max(2f, contentW * 0.005f);
        float th = Math.max(2f, contentH * 0.005f);
        return Math.abs(sz[0] - contentW) <= tw && Math.abs(sz[1] - contentH) <= th;
    }

    public synchronized float renderHeight() {
        float[] sz = renderSize();
        return sz != null ? sz[1] : 0;
    }

    /** 设置内容画幅；变化返回 true。 */
    public synchronized boolean setContentSize(int w, int h) {
        // Non-positive sizes are ignored, and an unchanged size returns false so callers skip
        // rescheduling.
        if (w <= 0 || h <= 0 || (w == contentW && h == contentH)) {
            return false;
        }
        contentW = w;
        contentH = h;
        clampOffset();
        return true;
    }

    /** 设置适配模式；变化返回 true。 */
    public synchronized boolean setFillMode(int mode) {
        if (mode == fillMode) {
            return false;
        }
        fillMode = mode;
        clampOffset();
        return true;
    }

    /** 设置视图像素尺寸；变化返回 true。 */
    public synchronized boolean setViewSize(int w, int h) {
        // The raw values are compared before negatives are stored as 0, and a zero size leaves
        // renderSize null so the offset is not clamped.
        if (w == viewW && h == viewH) {
            return false;
        }
        viewW = Math.max(0, w);
        viewH = Math.max(0, h);
        clampOffset();
        return true;
    }

    public synchronized void setZoom(float newScale, float newOx, float newOy) {
        // NaN or infinite inputs fall back to the identity zoom before clamping.
        if (Float.isNaN(newScale) || Float.isInfinite(newScale)) newScale = 1f;
        if (Float.isNaN(newOx) || Float.isInfinite(newOx)) newOx = 0f;
        if (Float.isNaN(newOy) || Float.isInfinite(newOy)) newOy = 0f;
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        offsetX = newOx;
        offsetY = newOy;
        clampOffset();
    }

    public synchronized int viewHeight() {
        return viewH;
    }

    public synchronized PointF viewToContent(float vx, float vy) {
        float[] sz = renderSize();
        if (sz == null) {
            return null;
        }
        float ax = viewW * 0.5f;
        float ay = viewH * 0.5f;
        // Inverts contentToView: the two steps reduce to cx = 0.5 + (vx - ax - offsetX) / (scale *
        // renderW).
        float ndcX = (float) ((vx - ax - offsetX) / scale + ax);
        float ndcY = (float) ((vy - ay - offsetY) / scale + ay);
        float cx = 0.5f + (ndcX - ax) / sz[0];
        float cy = 0.5f + (ndcY - ay) / sz[1];
        return new PointF(cx, cy);
    }

    public synchronized int viewWidth() {
        return viewW;
    }
}
