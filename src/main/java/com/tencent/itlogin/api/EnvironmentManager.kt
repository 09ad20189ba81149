/*
 * Builds the base hosts and full endpoint URLs for login, SSO, code exchange, keep-alive and time
 * sync. Every URL is a getter that is recomputed on each read, so a change to the "itlogin.server"
 * property, the debug flag or currentEnvironment applies to the next read. Hosts are chosen in a
 * fixed order: the server override first, then the environment, then the debug flag.
 * currentEnvironment is persisted through Storage and also cached in env.
 */
package com.tencent.itlogin.api

import com.tencent.itlogin.di.Storage
import com.tencent.itlogin.utils.ITLoginConfig

internal object EnvironmentManager {

    /**
     * The login service these hosts stand for: the system property "itlogin.server" (for example
     * http://127.0.0.1:8080) points every host below at one server.
     */
    private val server: String?
        get() = System.getProperty("itlogin.server")?.trimEnd('/')

    private val HTTP_HOST: String
        get() {
            server?.let { return it }
            return if (currentEnvironment == EnvironmentConfig.tencentEnterprise) {
                "https://login.example"
            } else {
                if (ITLoginConfig.isDebug()) {
                    "http://login-test.example"
                } else {
                    "https://sso-offshore.example:443"
                }
            }
        }
    val LOGIN_URL: String
        get() = "$HTTP_HOST/itlogin/auth/login"
    val LOGIN_CODE_URL: String
        get() = "$HTTP_HOST/auth/login_flow/login_code"
    val CAPTCHA_LOGIN_URL: String
        get() = "$HTTP_HOST/auth/login_flow/captcha_login"

    /**
     * These two fixed-region hosts honour only the server override and ignore currentEnvironment,
     * so the *_TENCENT_URL and *_OFFSHORE_URL values below always target one region.
     */
    private val OFFSHORE_SSO_HOST: String
        get() = server ?: "https://sso-offshore.example:443"
    private val TENCENT_ENTERPRISE_SSO_HOST: String
        get() = server ?: "https://sso.example"
    /**
     * Same decision order as HTTP_HOST, except that the enterprise and release branches reuse the
     * fixed-region hosts above.
     */
    private val SSO_HOST: String
        get() {
            server?.let { return it }
            return if (currentEnvironment == EnvironmentConfig.tencentEnterprise) {
                TENCENT_ENTERPRISE_SSO_HOST
            } else {
                if (ITLoginConfig.isDebug()) {
                    "http://login-test.example"
                } else {
                    OFFSHORE_SSO_HOST
                }
            }
        }
    val SSO_GET_TICKET_URL: String
        get() = "$SSO_HOST/get_ticket"
    val SSO_GET_CODE_URL: String
        get() = "$SSO_HOST/get_code"
    val SSO_GET_CODE_TENCENT_URL: String
        get() = "$TENCENT_ENTERPRISE_SSO_HOST/get_code"
    val SSO_GET_CODE_OFFSHORE_URL: String
        get() = "$OFFSHORE_SSO_HOST/get_code"
    val SSO_GET_TICKET_TENCENT_URL: String
        get() = "$TENCENT_ENTERPRISE_SSO_HOST/get_ticket"
    val SSO_GET_TICKET_OFFSHORE_URL: String
        get() = "$OFFSHORE_SSO_HOST/get_ticket"
    val GET_CODE_URL: String
        get() = "$HTTP_HOST/itlogin/code/new"


    val KEEP_ALIVE_URL: String
        get() = "$HTTP_HOST/itlogin/auth/keepalive"
    /**
     * Uses its own host rather than HTTP_HOST, but the server override still replaces it.
     */
    val CODE_2_KEY: String
        get() = (server ?: "https://code.example") + "/__code2key"

    val NTP_URL: String
        get() = "$HTTP_HOST/auth/ntp"


    // Cached copy of the environment name persisted in Storage
    private var env: String = Storage.environment
    /**
     * The getter uses valueOf, which throws IllegalArgumentException if the stored name matches no
     * EnvironmentConfig constant.
     */
    var currentEnvironment: EnvironmentConfig
        get() = EnvironmentConfig.valueOf(env)
        set(value) {
            // The value is persisted first and the cache is updated second, so env always matches
            // what Storage holds after a set.
            Storage.environment = value.name
            env = value.name
        }
}
