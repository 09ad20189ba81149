/*
 * Holds optional styling and layout values for the privacy-agreement text and its checkbox, plus
 * the agreements to list.
 */
package com.evlenia.sdk.onekeylogin

/**
 * Every field defaults to null and agreements to an empty list, so callers pass only what they
 * set.
 */
data class AuthPrivacyStyle(
    val textColor: Int? = null,
    val linkColor: Int? = null,
    val fontSize: Float? = null,
    val offsetX: Int? = null,
    val offsetBottomY: Int? = null,
    val checkboxOffsetY: Int? = null,
    val checkboxOffsetX: Int? = null,
    val checkboxCheckedImage: String? = null,
    val checkboxUncheckedImage: String? = null,
    val checkboxSize: Int? = null,
    val checkboxStyle: String? = null,
    val lineSpacing: Float? = null,
    val agreements: List<AuthPrivacyAgreement> = emptyList()
)
