package com.evlenia.sdk.onekeylogin

/**
 * Text styling for UI elements
 */
data class AuthTextStyle(
    val text: String? = null,
    val color: Int? = null,
    val fontSize: Float? = null,
    val fontWeight: String? = null,
    val offsetY: Int? = null
)
