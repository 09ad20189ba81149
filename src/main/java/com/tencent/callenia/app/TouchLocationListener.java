/*
 * Forwards touches from another view to a Flutter view's touch processor, with a matrix that
 * shifts the event's coordinates into the Flutter view's space.
 */
package com.tencent.callenia.app;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import io.flutter.embedding.android.FlutterView;

public final class TouchLocationListener implements View.OnTouchListener {

    /**
     * 坐标换算的目标View
     */
    public final FlutterView targetView;

    /**
     * 触摸事件分发器
     */
    public final WebViewTouchBinder touchDispatcher;

    /**
     * 构造函数，创建触摸位置监听器
     *
     * @param targetView 坐标换算的目标View
     * @param dispatcher 触摸事件分发器
     */
    public TouchLocationListener(FlutterView targetView, WebViewTouchBinder dispatcher) {
        this.targetView = targetView;
        this.touchDispatcher = dispatcher;
    }

    /**
     * 将事件坐标换算到目标View的坐标系，并交给触摸处理器处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int[] locationOnView = new int[2];
        targetView.getLocationOnScreen(locationOnView);
        int xOffset = locationOnView[0];
        int yOffset = locationOnView[1];

        Matrix absoluteToRelativeMatrix = new Matrix();
        // rawX - x is the touched view's screen offset, and subtracting the target's screen offset
        // leaves the shift between the two views. For example, with the view at screen (100, 300),
        // the target at (0, 200) and an event at (10, 10), the shift is (100, 100), so the point
        // maps to (110, 110).
        absoluteToRelativeMatrix.postTranslate(event.getRawX() - event.getX() - xOffset,
                event.getRawY() - event.getY() - yOffset);

        touchDispatcher.touchProcessor.onTouchEvent(event, absoluteToRelativeMatrix);
        // Always consumes the touch, so the source view does no handling of its own.
        return true;
    }
}
