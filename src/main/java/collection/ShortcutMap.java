package collection;

import java.util.LinkedHashMap;
import shortcut.ShortcutEntry;

/** The shortcut saver's entries by shortcut id, in the order they were first stored. */
public class ShortcutMap extends LinkedHashMap<String, ShortcutEntry> {
}
