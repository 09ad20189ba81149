/*
 * Holds one mutable QqLoginPlugin reference; it has no behavior.
 */
package androidx.lifecycle;

import app.qqlogin.QqLoginPlugin;

public final class L_2 {
   public QqLoginPlugin a;
}
