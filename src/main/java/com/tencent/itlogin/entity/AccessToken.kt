/*
 * Holds a pair of token strings, named main and web, as immutable values.
 */
package com.tencent.itlogin.entity

data class AccessToken(val main: String, val web: String)
