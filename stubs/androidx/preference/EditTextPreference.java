// Stand-in for androidx.preference's EditTextPreference (not on the registries served here): a
// settings entry edited as text.
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    private String text;

    public EditTextPreference(Context context) {
        super(context);
    }

    public String getText() {
        return text;
    }
}
