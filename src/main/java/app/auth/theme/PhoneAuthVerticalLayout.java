/*
 * Immutable value object holding dp sizes and offsets plus two top-anchoring flags for a vertical
 * phone-auth layout, with value-based equals, hashCode and toString. A slogan bottom offset of 24
 * is not stored. It is written as a fixed value into both the hash and the string, so every
 * instance reports the same sloganOffsetBottomYDp.
 */
package app.auth.theme;

public final class PhoneAuthVerticalLayout {

  public final int logoSizeDp;
  public final int logoOffsetDp;
  public final int appSloganOffsetDp;
  public final boolean heroFromTop;
  public final int privacyOffsetBottomYDp;
  public final int numberOffsetDp;
  public final int logBtnOffsetDp;
  public final int switchBtnOffsetDp;
  public final boolean stackedFromTop;

  public PhoneAuthVerticalLayout(
      final int logoSizeDp,
      final int logoOffsetDp,
      final int appSloganOffsetDp,
      final boolean heroFromTop,
      final int privacyOffsetBottomYDp,
      final int numberOffsetDp,
      final int logBtnOffsetDp,
      final int switchBtnOffsetDp,
      final boolean stackedFromTop) {
    this.logoSizeDp = logoSizeDp;
    this.logoOffsetDp = logoOffsetDp;
    this.appSloganOffsetDp = appSloganOffsetDp;
    this.heroFromTop = heroFromTop;
    this.privacyOffsetBottomYDp = privacyOffsetBottomYDp;
    this.numberOffsetDp = numberOffsetDp;
    this.logBtnOffsetDp = logBtnOffsetDp;
    this.switchBtnOffsetDp = switchBtnOffsetDp;
    this.stackedFromTop = stackedFromTop;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PhoneAuthVerticalLayout)) {
      return false;
    }
    PhoneAuthVerticalLayout that = (PhoneAuthVerticalLayout) other;
    // Compares all nine stored fields; the fixed slogan offset is the same for every instance, so
    // leaving it out keeps equal objects agreeing with hashCode.
    return this.logoSizeDp == that.logoSizeDp
        && this.logoOffsetDp == that.logoOffsetDp
        && this.appSloganOffsetDp == that.appSloganOffsetDp
        && this.heroFromTop == that.heroFromTop
        && this.privacyOffsetBottomYDp == that.privacyOffsetBottomYDp
        && this.numberOffsetDp == that.numberOffsetDp
        && this.logBtnOffsetDp == that.logBtnOffsetDp
        && this.switchBtnOffsetDp == that.switchBtnOffsetDp
        && this.stackedFromTop == that.stackedFromTop;
  }

  @Override
  public int hashCode() {
    // Folds the fields with a 31 multiplier in declaration order, with 24 inserted after
    // heroFromTop. Ints add themselves and booleans add Boolean.hashCode, which is 1231 for true
    // and 1237 for false. For example, logoSizeDp 2 and logoOffsetDp 3 give 2*31+3 = 65 after the
    // first two steps, and overflow wraps silently.
    int result = Integer.hashCode(this.logoSizeDp);
    result = result * 31 + this.logoOffsetDp;
    result = result * 31 + this.appSloganOffsetDp;
    result = result * 31 + Boolean.hashCode(this.heroFromTop);
    // fixed sloganOffsetBottomYDp value
    result = result * 31 + 24;
    result = result * 31 + this.privacyOffsetBottomYDp;
    result = result * 31 + this.numberOffsetDp;
    result = result * 31 + this.logBtnOffsetDp;
    result = result * 31 + this.switchBtnOffsetDp;
    result = result * 31 + Boolean.hashCode(this.stackedFromTop);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder assembled = new StringBuilder("PhoneAuthVerticalLayout(logoSizeDp=");
    assembled.append(this.logoSizeDp);
    assembled.append(", logoOffsetDp=");
    assembled.append(this.logoOffsetDp);
    assembled.append(", appSloganOffsetDp=");
    assembled.append(this.appSloganOffsetDp);
    assembled.append(", heroFromTop=");
    assembled.append(this.heroFromTop);
    assembled.append(", sloganOffsetBottomYDp=");
    // Prints the constant 24 where a stored field would appear, matching its position in hashCode.
    assembled.append(24);
    assembled.append(", privacyOffsetBottomYDp=");
    assembled.append(this.privacyOffsetBottomYDp);
    assembled.append(", numberOffsetDp=");
    assembled.append(this.numberOffsetDp);
    assembled.append(", logBtnOffsetDp=");
    assembled.append(this.logBtnOffsetDp);
    assembled.append(", switchBtnOffsetDp=");
    assembled.append(this.switchBtnOffsetDp);
    assembled.append(", stackedFromTop=");
    assembled.append(this.stackedFromTop);
    assembled.append(")");
    return assembled.toString();
  }
}
