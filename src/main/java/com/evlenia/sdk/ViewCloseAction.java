/*
 * Zero-argument function that carries a view, its React root view and a close request, and on
 * invoke runs one step of the view's close sequence picked by type, returning whatever that
 * EvleNiaView step returns.
 */
package com.evlenia.sdk;

import com.facebook.react.ReactRootView;

import kotlin.jvm.functions.Function0;

public final class ViewCloseAction implements Function0<Object> {
  public final int type;

  public final EvleNiaView view;

  public final OneidSurfaceCloseStateMachine.CloseRequest closeRequest;

  public final ReactRootView rootView;

  /**
   * The three-argument form always fixes type at 0, so invoking it runs startClose.
   */
  public ViewCloseAction(EvleNiaView view, ReactRootView rootView, OneidSurfaceCloseStateMachine.CloseRequest closeRequest) {
    this.type = 0;
    this.view = view;
    this.closeRequest = closeRequest;
    this.rootView = rootView;
  }

  @Override
  public final Object invoke() {
    // 1 runs continueClose; any value other than 0 or 1 runs finishClose.
    switch (type) {
      case 0:
        return EvleNiaView.startClose(view, rootView, closeRequest);
      case 1:
        return EvleNiaView.continueClose(view, rootView, closeRequest);
      default:
        return EvleNiaView.finishClose(view, rootView, closeRequest);
    }
  }

  public ViewCloseAction(EvleNiaView view, ReactRootView rootView, OneidSurfaceCloseStateMachine.CloseRequest closeRequest, int type) {
    this.type = type;
    this.view = view;
    this.rootView = rootView;
    this.closeRequest = closeRequest;
  }
}
