package app.bridge

/** The window inset types WebViewClientApi.setSystemBarInsets can be given (WindowInsetsCompat.Type's). */
enum class InsetType {
    STATUS_BARS,
    NAVIGATION_BARS,
    CAPTION_BAR,
    IME,
    SYSTEM_GESTURES,
    MANDATORY_SYSTEM_GESTURES,
    TAPPABLE_ELEMENT,
    DISPLAY_CUTOUT,
    SYSTEM_BARS,
}
