// Stand-in for the overseas risk SDK (the maker's, not served): the locales CodecUtil.getLocaleList reads (the
// configuration's list, first preferred first).
package com.obdarel.sdk.pri_mini;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocaleList2 {
    public final List<Locale> locales = new ArrayList<>();
}
