/*
 * Exposes login state as String properties, each delegated to the preference helper from
 * Preference. The context for every read comes from the application held by
 * ITLoginBaseActivityManager. The ticket, accessToken and legacyCkey fields pass isPersistent =
 * true. The username field passes only a name. The environment field is the only one with a
 * default.
 */
package com.tencent.itlogin.di

import android.content.Context
import com.tencent.itlogin.api.EnvironmentConfig
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.utils.Preference

internal object Storage : Preference {
    /**
     * Evaluated on every access, so it depends on the manager's application being available at
     * that time.
     */
    override val context: Context
        get() = ITLoginBaseActivityManager.getInstance().application
    private const val ticketKey = "ticketKey"
    private val ticketDelegate = preference(
        name = ticketKey,
        key = ticketKey,
        isPersistent = true
    )
    var ticket: String by ticketDelegate

    private const val accessTokenKey = "accessTokenKey"
    private val accessTokenDelegate = preference(
        name = accessTokenKey,
        key = accessTokenKey,
        isPersistent = true
    )
    var accessToken: String by accessTokenDelegate

    private const val legacyTokenKey = "legacyTokenKey"
    private val legacyCkeyDelegate = preference(
        name = legacyTokenKey,
        key = legacyTokenKey,
        isPersistent = true
    )
    var legacyCkey: String by legacyCkeyDelegate

    private const val userNameKey = "userNameKey"
    /**
     * Unlike the other fields, username is given no key argument.
     */
    private val usernameDelegate = preference(name = userNameKey)
    var username: String by usernameDelegate

    private const val deviceIDKey = "deviceIDKey"
    private val deviceIDDelegate = preference(name = deviceIDKey, key = deviceIDKey)
    var deviceID: String by deviceIDDelegate

    private const val keyPairKey = "keyPairKey"
    private val keyPairDelegate = preference(name = keyPairKey, key = keyPairKey)
    var keyPair: String by keyPairDelegate

    private const val deriveKeysKey = "deriveKeysKey"
    private val deriveKeysDelegate = preference(name = deriveKeysKey, key = deriveKeysKey)
    var deriveKeys: String by deriveKeysDelegate

    private const val environmentKey = "environmentKey"
    /**
     * The default ensures that, when nothing has been stored, EnvironmentManager's valueOf
     * receives a valid constant name and the app starts in tencentEnterprise.
     */
    private val environmentDelegate = preference(name = environmentKey, default = EnvironmentConfig.tencentEnterprise.name)
    var environment: String by environmentDelegate
}
