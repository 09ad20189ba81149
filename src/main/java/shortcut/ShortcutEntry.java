package shortcut;

import app.util4.ShortcutData;

/** A stored shortcut: its copy without icon, and the icon as a resource name or a bitmap file path. */
public class ShortcutEntry {
    public final ShortcutData shortcut;
    public final String resourceName;
    public final String bitmapPath;

    public ShortcutEntry(ShortcutData shortcut, String resourceName, String bitmapPath) {
        this.shortcut = shortcut;
        this.resourceName = resourceName;
        this.bitmapPath = bitmapPath;
    }
}
