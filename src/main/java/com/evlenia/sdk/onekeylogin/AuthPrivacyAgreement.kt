/*
 * Pairs an agreement's name with its URL; both are required and non-null.
 */
package com.evlenia.sdk.onekeylogin

data class AuthPrivacyAgreement(
  val name: String,
  val url: String
)
