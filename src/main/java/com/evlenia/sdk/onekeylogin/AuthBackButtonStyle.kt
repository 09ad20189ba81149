/*
 * Optional size, X and Y offsets and image for a back button, each defaulting to null.
 */
package com.evlenia.sdk.onekeylogin

data class AuthBackButtonStyle(
    val size: Int? = null,
    val offsetX: Int? = null,
    val offsetY: Int? = null,
    val image: String? = null
)
