/*
 * Runs one of three jobs on a target chosen by kind: centering a SentinelScrollView, binding a
 * touch listener for a WebView, or pruning a share handler's pending list. The binding job walks
 * up from the WebView to the first FlutterView and keeps the outermost PlatformViewWrapper it
 * passes. It then moves a TouchLocationListener from any previously bound wrapper to that one.
 */
package com.tencent.callenia.app;

import android.view.View;
import android.view.ViewParent;

import auth.AuthCallbackHolder;
import kotlin.collections.CollectionsKt;
import io.flutter.plugin.platform.PlatformViewWrapper;
import io.flutter.embedding.android.FlutterView;

/**
 * 主线程小任务：按 kind 执行滚动、触摸监听绑定或分享队列清理。
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // target must match the kind. Kind 0 is SentinelScrollView, kind 1 is WebViewTouchBinder,
        // any other kind is CalleNiaShareHandler.
        switch (kind) {
            case 0: {
                // sentinel
                SentinelScrollView view = (SentinelScrollView) target;
                view.scrollToCenter();
                break;
            }
            case 1: {
                // binder
                WebViewTouchBinder binder = (WebViewTouchBinder) target;
                View webView = binder.webView;
                // Does nothing when the binder is released or the WebView is not attached to a
                // window.
                if (!binder.released && webView.isAttachedToWindow()) {
                    ViewParent parent = webView.getParent();
                    PlatformViewWrapper anchor = null;

                    // 向上查找至 FlutterView，记下途经的最外层 PlatformViewWrapper
                    for (; parent instanceof View && !(parent instanceof FlutterView);
                            parent = ((View) parent).getParent()) {
                        // Each match overwrites anchor, so with two nested wrappers the one nearer
                        // the FlutterView is kept.
                        if (parent instanceof PlatformViewWrapper) {
                            anchor = (PlatformViewWrapper) parent;
                        }
                    }

                    // A loop that stopped at a parent which is not a View found no FlutterView, so
                    // nothing is bound.
                    FlutterView ptp = parent instanceof FlutterView ? (FlutterView) parent : null;
                    if (ptp != null && anchor != null) {
                        View prevAnchor = binder.platformView;
                        if (prevAnchor != null) {
                            // Clearing the old wrapper's listener first stops it forwarding
                            // touches once the binder moves to the new wrapper.
                            prevAnchor.setOnTouchListener((View.OnTouchListener) null);
                        }
                        binder.platformView = anchor;
                        anchor.setOnTouchListener(new TouchLocationListener(ptp, binder));
                    }
                }
                break;
            }
            default:
                // shareHandler
                CalleNiaShareHandler handler = (CalleNiaShareHandler) target;
                // Drops pending entries matched by the AuthCallbackHolder predicate, then
                // refreshes the bridge and calls scheduleExpiry, in that order.
                CollectionsKt.removeAll(handler.pending, new AuthCallbackHolder(9));
                handler.getBridge().refresh();
                handler.scheduleExpiry();
                break;
        }
    }
}
