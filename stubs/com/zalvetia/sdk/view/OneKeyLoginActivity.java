// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.view.OneKeyLoginActivity): the
// carrier's authorization page, built from the LoginUIConfig the caller set on OneKeyLoginManager;
// the outcome (the carrier token, or the user leaving) goes to the manager's listeners.
package com.zalvetia.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.zalvetia.sdk.OneKeyLoginManager;
import com.zalvetia.sdk.tool.LoginUIConfig;

/**
 * The SDK's auth page, built from the LoginUIConfig: the masked number, the login button, the
 * privacy check box and text, and the caller's custom views.
 */
public class OneKeyLoginActivity extends Activity {
  public TextView numberView;
  public Button loginButton;
  public CheckBox privacyCheck;
  public TextView privacyText;
  public ProgressBar loading;
  private LoginUIConfig config;

  private Object value(String name, Object fallback) {
    Object v = config == null ? null : config.get(name);
    return v == null ? fallback : v;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
    config = manager.getAuthThemeConfig();
    LinearLayout page = new LinearLayout(this);
    page.setOrientation(LinearLayout.VERTICAL);
    page.setGravity(Gravity.CENTER_HORIZONTAL);
    if (config != null) {
      for (LoginUIConfig.CustomView custom : config.getCustomViews()) {
        if (custom.view.getParent() instanceof ViewGroup) ((ViewGroup) custom.view.getParent()).removeView(custom.view);
        custom.view.setOnClickListener(v -> {
          if (custom.listener != null) custom.listener.onClick(this, v);
          if (custom.finishOnClick) finish();
        });
        page.addView(custom.view);
      }
    }
    numberView = new TextView(this);
    numberView.setText(OneKeyLoginManager.maskedNumber());
    numberView.setTextSize((Integer) value("setNumberSize", 18));
    page.addView(numberView);
    loginButton = new Button(this);
    loginButton.setText((String) value("setLogBtnText", "一键登录"));
    loginButton.setTextColor((Integer) value("setLogBtnTextColor", 0xFFFFFFFF));
    loginButton.setBackgroundColor((Integer) value("setLogBtnBackgroundColor", 0xFF0066FF));
    loginButton.setOnClickListener(v -> confirm());
    page.addView(loginButton);
    privacyCheck = new CheckBox(this);
    privacyCheck.setChecked((Boolean) value("setPrivacyState", false));
    privacyCheck.setVisibility((Boolean) value("setCheckBoxHidden", false) ? View.GONE : View.VISIBLE);
    page.addView(privacyCheck);
    privacyText = new TextView(this);
    Object[] text = (Object[]) value("setPrivacyText", new Object[] {"", "", "", "", ""});
    Object[] one = (Object[]) value("setAppPrivacyOne", null);
    privacyText.setText(text[0] + (one == null ? "" : "《" + one[0] + "》") + text[4]);
    page.addView(privacyText);
    loading = new ProgressBar(this);
    loading.setVisibility(View.GONE);
    page.addView(loading);
    setContentView(page);
    manager.onAuthPageShown(this);
  }

  private void confirm() {
    if (privacyCheck.getVisibility() == View.VISIBLE && !privacyCheck.isChecked()) {
      Toast custom = (Toast) value("setPrivacyCustomToast", null);
      if (custom != null) custom.show();
      else if (!(Boolean) value("setCheckBoxTipDisable", false)) {
        Toast.makeText(this, (String) value("setPrivacyCustomToastText", "请勾选协议"), Toast.LENGTH_SHORT).show();
      }
      return;
    }
    showLoading(true);
    OneKeyLoginManager.getInstance().onLoginConfirmed();
  }

  public void showLoading(boolean visible) {
    if (loading != null) loading.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onBackPressed() {
    OneKeyLoginManager.getInstance().onAuthPageCancelled();
    finish();
  }
}
