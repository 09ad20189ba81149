/*
 * Holds the inputs for one direct-login attempt. Every field except stateToken has a default, and
 * filterAccounts returns its result through a callback.
 */
package com.evlenia.sdk.loginflow

data class DirectLoginRequest(
  val stateToken: String,
  val env: String = "prod",
  val scene: String = "merge",
  val isEmail: Boolean = false,
  val isIntl: Boolean = false,
  val method: String? = null,
  val app: String? = null,
  val obsContext: Map<String, String>? = null,
  val filterAccounts:
    ((
      List<Map<String, Any?>>,
      ((List<Map<String, Any?>>?) -> Unit)
    ) -> Unit)? = null,
)
