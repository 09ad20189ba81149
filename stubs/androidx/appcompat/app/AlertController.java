// Stand-in for appcompat's AlertController (androidx.appcompat is not served here): lays out an
// alert dialog's title (or custom title), icon, message, list and buttons when the dialog is
// created; a button click tells its listener and closes the dialog. Fields under their R8 names.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AlertController {
  /** The list of a list dialog (the root of the select-dialog layout). */
  public static class RecycleListView extends ListView {
    public RecycleListView(Context context) {
      super(context);
    }

    public RecycleListView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
  }

  final Context context;
  final Dialog dialog;
  public CharSequence d;
  public CharSequence e;
  public ListView f;
  public Drawable q;
  public ImageView r;
  public TextView s;
  public TextView t;
  public View u;
  public ListAdapter v;
  public int w = -1;
  public final int y = com.tencent.callenia.app.R.layout.select_dialog;
  public final int z = android.R.layout.select_dialog_singlechoice;
  public final int A = android.R.layout.select_dialog_item;
  private final CharSequence[] buttonTexts = new CharSequence[3];
  private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

  public AlertController(Context context, Dialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }

  /** Sets the button of [which] (-1 positive, -2 negative, -3 neutral). */
  public void b(int which, CharSequence text, DialogInterface.OnClickListener listener) {
    buttonTexts[-which - 1] = text;
    buttonListeners[-which - 1] = listener;
  }

  void installContent() {
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    if (u != null) {
      root.addView(u);
    } else if (d != null && d.length() > 0) {
      LinearLayout titleRow = new LinearLayout(context);
      r = new ImageView(context);
      r.setImageDrawable(q);
      r.setVisibility(q != null ? View.VISIBLE : View.GONE);
      s = new TextView(context);
      s.setText(d);
      titleRow.addView(r);
      titleRow.addView(s);
      root.addView(titleRow);
    }
    if (e != null) {
      t = new TextView(context);
      t.setText(e);
      root.addView(t);
    }
    if (f != null && v != null) {
      f.setAdapter(v);
      if (w > -1) {
        f.setItemChecked(w, true);
        f.setSelection(w);
      }
      root.addView(f);
    }
    LinearLayout buttons = new LinearLayout(context);
    // Positive, negative, neutral: which = -1, -2, -3.
    for (int i = 0; i < 3; i++) {
      if (buttonTexts[i] == null) {
        continue;
      }
      final int which = -i - 1;
      Button button = new Button(context);
      button.setText(buttonTexts[i]);
      button.setOnClickListener(view -> {
        DialogInterface.OnClickListener listener = buttonListeners[-which - 1];
        if (listener != null) {
          listener.onClick(dialog, which);
        }
        dialog.dismiss();
      });
      buttons.addView(button);
    }
    if (buttons.getChildCount() > 0) {
      root.addView(buttons);
    }
    dialog.setContentView(root);
  }
}
