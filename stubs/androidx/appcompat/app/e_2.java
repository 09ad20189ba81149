// Stand-in for appcompat's AlertController.AlertParams under its R8 name (androidx.appcompat is not
// served here): what an alert dialog builder collects before the dialog is created.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public class e_2 {
  public final Context a;
  public final LayoutInflater b;
  public Drawable c;
  public CharSequence d;
  public View e;
  public CharSequence f;
  public CharSequence g;
  public DialogInterface.OnClickListener h;
  public CharSequence i;
  public DialogInterface.OnClickListener j;
  public CharSequence k;
  public DialogInterface.OnClickListener l;
  public DialogInterface.OnKeyListener m;
  public CharSequence[] n;
  public ListAdapter o;
  public DialogInterface.OnClickListener p;
  public boolean q;
  public int r = -1;

  public e_2(Context context) {
    a = context;
    b = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
}
