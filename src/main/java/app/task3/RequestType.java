/*
 * Three request sources; the entries list is built once from values() and shared through
 * getEntries.
 */
package app.task3;

import kotlin.enums.EnumEntries;

public enum RequestType {
   SESSION_CONFIG,
   DEFAULT,
   CAMERA2_CAMERA_CONTROL;

   private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   RequestType() {}
}
