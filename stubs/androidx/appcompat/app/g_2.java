// Stand-in for appcompat's AlertController.CheckedItemAdapter under its R8 name (androidx.appcompat
// is not served here): the items of a list dialog, each item's id its position.
package androidx.appcompat.app;

import android.content.Context;
import android.widget.ArrayAdapter;

public class g_2 extends ArrayAdapter<CharSequence> {
  public g_2(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
    super(context, resource, textViewResourceId, objects);
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
