// Stand-in for Fresco's drawee (not served here): the drawable options a drawee keeps and applies to
// each drawable it shows, under the R8 field names the tree reads: a alpha (-1 unset), b whether a
// colour filter is set, c the colour filter, d dither and e filterBitmap (-1 unset, 0 false, else
// true).
package com.facebook.drawee.drawable;

import android.graphics.ColorFilter;

public class DrawableProperties {
  public int a = -1;
  public boolean b;
  public ColorFilter c;
  public int d = -1;
  public int e = -1;
}
