/*
 * Optional image URI, width, height and vertical offset for a logo, each defaulting to null.
 */
package com.evlenia.sdk.onekeylogin

data class AuthLogoStyle(
  val uri: String? = null,
  val width: Int? = null,
  val height: Int? = null,
  val offsetY: Int? = null
)
