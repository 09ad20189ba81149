// Stand-in for appcompat's list-item click listener of an alert dialog under its R8 name
// (androidx.appcompat is not served here): hands the clicked item to the builder's listener and
// closes a dialog that is not a single-choice list.
package androidx.appcompat.app;

import android.view.View;
import android.widget.AdapterView;

public class d_2 implements AdapterView.OnItemClickListener {
  private final e_2 params;
  private final AlertController controller;

  public d_2(e_2 params, AlertController controller) {
    this.params = params;
    this.controller = controller;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    params.p.onClick(controller.dialog, position);
    if (!params.q) {
      controller.dialog.dismiss();
    }
  }
}
