/*
 * Finds a view's Window by passing its root view to WindowSpy.
 */
package com.tencent.bugly.common.replay

import android.view.View
import android.view.Window

fun View.getPhoneWindow(): Window = WindowSpy.pullWindow(rootView)
