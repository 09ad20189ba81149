package app.util4;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.LocusId;
import android.os.PersistableBundle;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;
import java.util.Set;

/** A launcher shortcut's fields, as the shortcut saver copies them (app/task/BackgroundTask kind 12). */
public class ShortcutData {
    public Context context;
    public String id;
    public Intent[] intents;
    public ComponentName activity;
    public CharSequence label;
    public CharSequence longLabel;
    public CharSequence disabledMessage;
    public IconCompat icon;
    public LocusId locusId;
    public int rank;
    public boolean badged;
    public Person[] persons;
    public Set<String> categories;
    public PersistableBundle extras;
}
