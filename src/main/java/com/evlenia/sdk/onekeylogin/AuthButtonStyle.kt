/*
 * Optional text, colours, font, vertical offset, size and corner radius for a button; every field
 * defaults to null, so callers may set only some.
 */
package com.evlenia.sdk.onekeylogin

data class AuthButtonStyle(
    val text: String? = null,
    val textColor: Int? = null,
    val backgroundColor: Int? = null,
    val fontSize: Float? = null,
    val fontWeight: String? = null,
    val offsetY: Int? = null,
    val height: Int? = null,
    val width: Int? = null,
    val cornerRadius: Int? = null
)
