/*
 * Vertically centers a TextView's text. It clears the view's top and bottom padding and wraps the
 * text in a LineHeightSpan that sets each line's font metrics from the measured glyph bounds. When
 * the glyphs are shorter than the text size, the bounds are widened equally above and below so the
 * line is exactly text-size tall.
 */
package com.cmic.gen.sdk;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

/**
 * 工具类TextVerticalCenter
 */
public class TextVerticalCenter {

    // 修改TextView中文字的位置，垂直居中
    public static void centerTextVertically(TextView textView, CharSequence text) {
        // A null view or null text leaves the view unchanged.
        if (textView == null || text == null) {
            return;
        }
        int padding = 0;
        textView.setPadding(textView.getPaddingLeft(), padding, textView.getPaddingRight(), padding);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new LineHeightSpan() {
                              @Override
                              public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
                                  Rect result = new Rect();
                                  // The CharSequence overload of getTextBounds needs API 29, so
                                  // older versions use the String form. Either way the whole text
                                  // is measured, not just start to end.
                                  if (Build.VERSION.SDK_INT >= 29) {
                                      textView.getPaint().getTextBounds(text, 0, text.length(), result);
                                  } else {
                                      textView.getPaint().getTextBounds(text.toString(), 0, text.length(), result);
                                  }
                                  if (result.bottom - result.top < textView.getTextSize()) {
                                      // Example: with text size 40 and bounds top -28, bottom 2,
                                      // the height is 30 and the addition is 5. So fm.top becomes
                                      // -33 and fm.bottom 7, a 40-pixel line.
                                      float addition = (textView.getTextSize() - (result.bottom - result.top)) / 2;
                                      fm.top = (int) (result.top - addition);
                                      fm.bottom = (int) (result.bottom + addition);
                                  } else {
                                      fm.top = result.top;
                                      fm.bottom = result.bottom;
                                  }
                                  // Ascent and descent are set to the same values as top and
                                  // bottom so the laid-out line height matches the bounds chosen
                                  // above.
                                  fm.ascent = fm.top;
                                  fm.descent = fm.bottom;
                              }
                          }, 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
