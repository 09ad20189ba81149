/*
 * Bridges Android locale settings to a Flutter MethodChannel. The constructor installs a
 * ViewAdapter as the channel's handler, parseLocale turns a tag string into a Locale, and
 * pushLocales sends every locale in a Configuration as one "setLocale" call.
 */
package app.locale;

import app.ui.view.ViewAdapter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import channels.NotificationStyle;

import io.flutter.plugin.common.MethodChannel;

public final class LocaleHandler {

    public final Context context;
    public final NotificationStyle channel;

    public LocaleHandler(Context context, NotificationStyle channel) {
        ViewAdapter viewAdapter = new ViewAdapter(this);
        this.context = context;
        this.channel = channel;
        channel.handler = viewAdapter;
    }

    /**
     * Accepts '-' or '_' as separators. A four-character second part becomes the script, and the
     * following part becomes the region only if it has 2 or 3 characters. For example,
     * "zh_Hant_TW" gives script Hant and region TW, "en-US" gives region US, and "en-POSIX" gives
     * just language en.
     */
    public static Locale parseLocale(String locale) {
        Locale.Builder localeBuilder = new Locale.Builder();
        String[] split = locale.replace('_', '-').split("-");
        localeBuilder.setLanguage(split[0]);
        int startIndex = 1;
        if (split.length > 1 && split[1].length() == 4) {
            localeBuilder.setScript(split[1]);
            startIndex = 2;
        }
        if (split.length > startIndex && split[startIndex].length() >= 2 && split[startIndex].length() <= 3) {
            localeBuilder.setRegion(split[startIndex]);
        }
        return localeBuilder.build();
    }

    public final void pushLocales(Configuration configuration) {
        ArrayList arrayList = new ArrayList();
        LocaleList locales = configuration.getLocales();
        int size = locales.size();
        for (int i10 = 0; i10 < size; i10++) {
            arrayList.add(locales.get(i10));
        }
        NotificationStyle notificationStyle = this.channel;
        // Builds a flat list of four strings per locale, in the order language, country, script,
        // variant; unset parts are empty strings, so en-US sends en, US, "", "".
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Locale locale = (Locale) it.next();
            locale.getLanguage();
            locale.getCountry();
            locale.getVariant();
            arrayList2.add(locale.getLanguage());
            arrayList2.add(locale.getCountry());
            arrayList2.add(locale.getScript());
            arrayList2.add(locale.getVariant());
        }
        ((MethodChannel) notificationStyle.methodChannel).invokeMethod("setLocale", arrayList2, null);
    }
}
