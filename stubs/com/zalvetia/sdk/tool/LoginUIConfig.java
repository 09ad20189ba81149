// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk, not served; its classes not in the
// tree): a sign-in service. The auth page is the SDK activity OneKeyLoginActivity; the carrier
// answers with a token for this device through the listeners the caller registers.
package com.zalvetia.sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;
import com.zalvetia.sdk.listener.CustomInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** How the auth page looks: every setting by its builder name, and the custom views. */
public class LoginUIConfig {
  /** A view the caller places on the page, with its tap handler. */
  public static final class CustomView {
    public final View view;
    public final boolean finishOnClick;
    public final boolean rightOfTitle;
    public final CustomInterface listener;

    CustomView(View view, boolean finishOnClick, boolean rightOfTitle, CustomInterface listener) {
      this.view = view;
      this.finishOnClick = finishOnClick;
      this.rightOfTitle = rightOfTitle;
      this.listener = listener;
    }
  }

  private final Map<String, Object> values;
  private final List<CustomView> customViews;

  LoginUIConfig(Builder builder) {
    values = Collections.unmodifiableMap(new LinkedHashMap<>(builder.values));
    customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
  }

  /** The value set through the builder method of that name (several arguments as Object[]). */
  public Object get(String setting) {
    return values.get(setting);
  }

  public List<CustomView> getCustomViews() {
    return customViews;
  }

  public static class Builder {
    final Map<String, Object> values = new LinkedHashMap<>();
    final List<CustomView> customViews = new ArrayList<>();

    private Builder set(String name, Object value) {
      values.put(name, value);
      return this;
    }

    public Builder setAuthNavTransparent(boolean v) { return set("setAuthNavTransparent", v); }
    public Builder setNavText(String v) { return set("setNavText", v); }
    public Builder setNavReturnImgHidden(boolean v) { return set("setNavReturnImgHidden", v); }
    public Builder setNavReturnImgPath(Drawable v) { return set("setNavReturnImgPath", v); }
    public Builder setNavReturnBtnWidth(int v) { return set("setNavReturnBtnWidth", v); }
    public Builder setNavReturnBtnHeight(int v) { return set("setNavReturnBtnHeight", v); }
    public Builder setNavReturnBtnOffsetX(int v) { return set("setNavReturnBtnOffsetX", v); }
    public Builder setNavReturnBtnOffsetY(int v) { return set("setNavReturnBtnOffsetY", v); }
    public Builder setLogoHidden(boolean v) { return set("setLogoHidden", v); }
    public Builder setLogoImgPath(Drawable v) { return set("setLogoImgPath", v); }
    public Builder setLogoWidth(int v) { return set("setLogoWidth", v); }
    public Builder setLogoHeight(int v) { return set("setLogoHeight", v); }
    public Builder setLogoOffsetY(int v) { return set("setLogoOffsetY", v); }
    public Builder setNumberSize(int v) { return set("setNumberSize", v); }
    public Builder setNumberBold(boolean v) { return set("setNumberBold", v); }
    public Builder setNumFieldOffsetY(int v) { return set("setNumFieldOffsetY", v); }
    public Builder setLogBtnText(String v) { return set("setLogBtnText", v); }
    public Builder setLogBtnTextColor(int v) { return set("setLogBtnTextColor", v); }
    public Builder setLogBtnBackgroundColor(int v) { return set("setLogBtnBackgroundColor", v); }
    public Builder setLogBtnTextSize(int v) { return set("setLogBtnTextSize", v); }
    public Builder setLogBtnTextBold(boolean v) { return set("setLogBtnTextBold", v); }
    public Builder setLogBtnOffsetY(int v) { return set("setLogBtnOffsetY", v); }
    public Builder setLogBtnHeight(int v) { return set("setLogBtnHeight", v); }
    public Builder setLogBtnWidth(int v) { return set("setLogBtnWidth", v); }
    public Builder setAppPrivacyColor(int text, int link) { return set("setAppPrivacyColor", new Object[] {text, link}); }
    public Builder setPrivacyTextSize(int v) { return set("setPrivacyTextSize", v); }
    public Builder setPrivacyGravityHorizontalCenter(boolean v) { return set("setPrivacyGravityHorizontalCenter", v); }
    public Builder setPrivacyOffsetX(int v) { return set("setPrivacyOffsetX", v); }
    public Builder setPrivacyOffsetBottomY(int v) { return set("setPrivacyOffsetBottomY", v); }
    public Builder setPrivacyTextLineSpacing(float add, float mult) { return set("setPrivacyTextLineSpacing", new Object[] {add, mult}); }
    public Builder setPrivacyText(String before, String mid1, String mid2, String mid3, String after) {
      return set("setPrivacyText", new Object[] {before, mid1, mid2, mid3, after});
    }
    public Builder setAppPrivacyOne(String name, String url) { return set("setAppPrivacyOne", new Object[] {name, url}); }
    public Builder setAppPrivacyTwo(String name, String url) { return set("setAppPrivacyTwo", new Object[] {name, url}); }
    public Builder setAppPrivacyThree(String name, String url) { return set("setAppPrivacyThree", new Object[] {name, url}); }
    public Builder setMorePrivacy(List<ConfigPrivacyBean> v) { return set("setMorePrivacy", v); }
    public Builder setSloganTextSize(int v) { return set("setSloganTextSize", v); }
    public Builder setSloganTextColor(int v) { return set("setSloganTextColor", v); }
    public Builder setSloganOffsetBottomY(int v) { return set("setSloganOffsetBottomY", v); }
    public Builder setSloganHidden(boolean v) { return set("setSloganHidden", v); }
    public Builder setCheckBoxHidden(boolean v) { return set("setCheckBoxHidden", v); }
    public Builder setPrivacyState(boolean v) { return set("setPrivacyState", v); }
    public Builder setCheckBoxWH(int w, int h) { return set("setCheckBoxWH", new Object[] {w, h}); }
    public Builder setCheckBoxMargin(int l, int t, int r, int b) { return set("setCheckBoxMargin", new Object[] {l, t, r, b}); }
    public Builder setcheckBoxOffsetXY(int x, int y) { return set("setcheckBoxOffsetXY", new Object[] {x, y}); }
    public Builder setUncheckedImgPath(Drawable v) { return set("setUncheckedImgPath", v); }
    public Builder setCheckedImgPath(Drawable v) { return set("setCheckedImgPath", v); }
    public Builder setCheckBoxTipDisable(boolean v) { return set("setCheckBoxTipDisable", v); }
    public Builder setStatusBarColor(int v) { return set("setStatusBarColor", v); }
    public Builder setAuthBGImgPath(Drawable v) { return set("setAuthBGImgPath", v); }
    public Builder setLogoOffsetBottomY(int v) { return set("setLogoOffsetBottomY", v); }
    public Builder setNumberColor(int v) { return set("setNumberColor", v); }
    public Builder setNumFieldOffsetBottomY(int v) { return set("setNumFieldOffsetBottomY", v); }
    public Builder setLogBtnImgPath(Drawable v) { return set("setLogBtnImgPath", v); }
    public Builder setLogBtnOffsetBottomY(int v) { return set("setLogBtnOffsetBottomY", v); }
    public Builder setPrivacyTextBold(boolean v) { return set("setPrivacyTextBold", v); }
    public Builder setOperatorInfo(List<OperatorInfoBean> v) { return set("setOperatorInfo", v); }
    public Builder setLightColor(boolean v) { return set("setLightColor", v); }
    public Builder setAuthNavHidden(boolean v) { return set("setAuthNavHidden", v); }
    public Builder setNavTextColor(int v) { return set("setNavTextColor", v); }
    public Builder setPrivacyOffsetGravityLeft(boolean v) { return set("setPrivacyOffsetGravityLeft", v); }
    public Builder setPrivacyNameUnderline(boolean v) { return set("setPrivacyNameUnderline", v); }
    public Builder setOperatorPrivacyAtLast(boolean v) { return set("setOperatorPrivacyAtLast", v); }
    public Builder setPrivacyCustomToastText(String v) { return set("setPrivacyCustomToastText", v); }
    public Builder setPrivacyCustomToast(Toast v) { return set("setPrivacyCustomToast", v); }

    public Builder addCustomView(View view, boolean finishOnClick, boolean rightOfTitle, CustomInterface listener) {
      customViews.add(new CustomView(view, finishOnClick, rightOfTitle, listener));
      return this;
    }

    public LoginUIConfig build() {
      return new LoginUIConfig(this);
    }
  }
}
