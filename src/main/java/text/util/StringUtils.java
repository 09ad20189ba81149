package text.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class StringUtils {
   public static final int defaultValue;

   static {
      defaultValue = 0;
      Pattern.compile("[0-9]*[a-z|A-Z]*[一-龥]*");
   }

   /**
    * Never returns null: a null or empty input gives an empty string.
    */
   public static String safeString(String string) {
      StringBuilder buffer = new StringBuilder(512);
      if (!TextUtils.isEmpty(string)) {
         buffer.append(string);
      }

      return buffer.toString();
   }

   /** True for null, empty or whitespace-only input. */
   public static boolean isBlank(String string) {
      return string == null || string.trim().isEmpty();
   }

   /** A key as a file name: characters other than letters, digits, '.', '_' and '-' become '_'. */
   public static String toFileName(String key) {
      return safeString(key).replaceAll("[^A-Za-z0-9._-]", "_");
   }
}
