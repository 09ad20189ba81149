/*
 * Runs one of four UI actions on the login plugin, chosen by an int code. Code 0 adds a back
 * button to the dialog found under the weakLoginPage name. Code 1 detaches the overlay view at
 * once, and code 2 hides the login page through reflection. Any other code slides the overlay down
 * while fading it out. Codes 1 and default both clear the plugin's view field before touching the
 * view, so a second run finds null and returns without doing anything.
 */
package login;

import app.auth.theme.ClickListener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.j_2;

import com.tencent.itlogin.component.ITLoginBaseActivityManager;

import app.task.ExceptionMessageBuilder;

import java.lang.reflect.Method;

import ui.ViewTask;

// 按 action 分派执行的 UI Runnable
public final class ThemeRunnable implements Runnable {
    public final int action;
    public final MoaLoginPlugin mc;
    public ThemeRunnable(MoaLoginPlugin mc, int action) { this.action = action; this.mc = mc; }
    @Override public void run() {
        MoaLoginPlugin self = mc;

        switch (action) {
            case 0: { // addBackButton：在 dialog decorView 上加返回按钮
                try {
                    j_2 helper =self.helper;
                    Context a = self.activity;
                    Object loginManager = helper.c;
                    ViewGroup host = null;
                    // The button is placed on the decorView of the dialog's window. When there is
                    // no dialog, no window, or the decorView is not a ViewGroup, the action logs a
                    // warning and adds nothing.
                    android.app.Dialog dlg = LoginSession.findPageDialog("weakLoginPage");
                    if (dlg != null && dlg.getWindow() != null) {
                        View dv = dlg.getWindow().getDecorView();
                        if (dv instanceof ViewGroup) host = (ViewGroup) dv;
                    }
                    if (host == null) { Log.w("MoaLoginPlugin", "addBackButton SKIP: no dialog decorView"); return; }
                    TextView b = new TextView(a);
                    b.setText("❮"); // 返回箭头字符
                    // Night mode is read from the activity's configuration so the arrow contrasts
                    // with the background: white in dark mode, black otherwise.
                    boolean dark = (a.getResources().getConfiguration().uiMode
                            & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                            == android.content.res.Configuration.UI_MODE_NIGHT_YES;
                    b.setTextColor(dark ? Color.WHITE : Color.BLACK);
                    b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    b.setGravity(Gravity.CENTER);
                    b.setClickable(true);
                    b.setContentDescription("Back");
                    b.setOnClickListener(new ClickListener(self,2));
                    // The 44dp square touch target sits in the top-start corner, 8dp in from the
                    // start edge.
                    int sz = self.dpToPx(44);
                    FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(sz, sz);
                    bp.gravity = Gravity.TOP | Gravity.START;
                    bp.leftMargin = self.dpToPx(8);
                    // The top margin clears the status bar. It uses the system status_bar_height
                    // dimension when the lookup finds it (id above 0), otherwise 24dp, and then
                    // adds 4dp.
                    int resId = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusH = resId > 0 ? a.getResources().getDimensionPixelSize(resId) : self.dpToPx(24);
                    bp.topMargin = statusH + self.dpToPx(4);
                    host.addView(b, bp);
                    Log.i("MoaLoginPlugin", "addBackButton OK");
                } catch (Throwable t) {
                    // Any failure, including a missing plugin field, is logged with its exception
                    // class and message instead of being thrown.
                    ExceptionMessageBuilder.log("addBackButton failed: ",  t.getClass().getSimpleName(), ": ", t.getMessage(), "MoaLoginPlugin");
                }
                return;
            }
            case 1: { // 移除 overlay View，清空 self.view
                View v = self.view;
                if (v == null) return;
                self.view = null;
                // The view is removed only when its parent is a ViewGroup; with any other parent,
                // or no parent, it stays attached but is no longer referenced by the plugin.
                ViewParent p = v.getParent();
                if (p instanceof ViewGroup) ((ViewGroup) p).removeView(v);
                return;
            }
            case 2: { // dismissLoginDialog：反射调用私有方法 hideLoginPage
                try {
                    Object loginManager = self.helper.c;
                    // The hideLoginPage method is looked up as a declared method of the manager
                    // class and made accessible. It is then invoked on the manager's singleton
                    // instance. Lookup, access and invocation errors all end in the log below.
                    Method hideLoginPage = ITLoginBaseActivityManager.class.getDeclaredMethod("hideLoginPage");

                    hideLoginPage.setAccessible(true);
                    hideLoginPage.invoke(ITLoginBaseActivityManager.Companion.getInstance());
                    Log.i("MoaLoginPlugin", "dismissLoginDialog OK");
                } catch (Throwable t) {
                    ExceptionMessageBuilder.log("dismissLoginDialog failed: ", t.getClass().getSimpleName(), ": ", t.getMessage(), "MoaLoginPlugin");
                }
                return;
            }
            default:  {// overlay 下滑淡出动画
                View v = self.view;
                if (v == null) return;
                self.view = null;
                // The slide distance is the view's own height. If the view has not been laid out
                // and reports 0 or less, the activity decorView's height is used instead, so the
                // view still moves down by a full screen height.
                int h = v.getHeight();
                if (h <= 0) h = self.activity.getWindow().getDecorView().getHeight();
                // A 400 ms accelerating slide with a fade to transparent; when it ends, a ViewTask
                // with code 18 runs on the view.
                v.animate()
                        .translationY(h)
                        .alpha(0f)
                        .setDuration(400L)
                        .setInterpolator(new AccelerateInterpolator())
                        .withEndAction(new ViewTask(v,18))
                        .start();
            }
        }
    }
}
