// Stand-in for appcompat's AlertDialog under its R8 name (androidx.appcompat is not served here): a
// platform dialog whose content its AlertController lays out when the dialog is created.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

public class i_2 extends Dialog {
  public final AlertController h;

  public i_2(Context context, int themeResId) {
    super(context, e(context, themeResId));
    h = new AlertController(getContext(), this);
  }

  /** The dialog theme: the given one if it is a resource id, else the context theme's alert dialog theme. */
  public static int e(Context context, int resId) {
    if (((resId >>> 24) & 0xff) >= 1) {
      return resId;
    }
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
    return value.resourceId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    h.installContent();
  }
}
