/*
 * Keeps login credentials in memory, loaded from Storage when the singleton is built, and writes
 * each change back to Storage. A session is either in ticket mode (ticket plus accessToken) or in
 * legacy ckey mode. save sets all four fields, so saving one mode blanks the other mode's values.
 * The accessors prefer the ticket or token and fall back to the ckey.
 */
package com.tencent.itlogin.utils

import com.tencent.itlogin.api.EnvironmentConfig
import com.tencent.itlogin.api.EnvironmentManager
import com.tencent.itlogin.di.Storage

internal class TicketManager {
    companion object {
        val instance = TicketManager()
    }

    /**
     * These fields are read from Storage once, at construction. After that, only save updates
     * them.
     */
    var ticket = Storage.ticket
        private set
    var accessToken = Storage.accessToken
        private set
    var legacyCkey = Storage.legacyCkey
        private set
    var username = Storage.username
        private set

    /**
     * Every parameter defaults to empty, so any argument left out is cleared both in memory and in
     * Storage.
     */
    private fun save(
        ticket: String = "",
        accessToken: String = "",
        legacyCkey: String = "",
        username: String = ""
    ) {
        this.legacyCkey = legacyCkey
        this.username = username
        this.ticket = ticket
        this.accessToken = accessToken

        Storage.ticket = ticket
        Storage.accessToken = accessToken
        Storage.legacyCkey = legacyCkey
        Storage.username = username
    }

    fun clear() {
        save("", "", "", "")
    }

    fun getDeriveCode(
        sysID: String,
        url: String
    ): String {
        // Both steps use the "main" label and the current ticket, so the result depends on ticket
        // mode.
        val prk = CipherSuite.instance().exchangeValue("main", ticket,true)
        return CipherSuite.instance().deriveCode(prk, "main", sysID, url)
    }

    val ticketOrCkey: String get() {
        return ticket.ifEmpty { legacyCkey }
    }

    /**
     * Returns 1 in the tencentEnterprise environment and 2 in any other.
     */
    val ticketType: Int get() {
        return if (EnvironmentManager.currentEnvironment == EnvironmentConfig.tencentEnterprise) {
            1
        } else {
            2
        }
    }

    val tokenOrCkey: String get() {
        return accessToken.ifEmpty { legacyCkey }
    }

    /**
     * The user counts as logged in under either mode. An accessToken alone does not count.
     */
    fun isLogin(): Boolean {
        return ticket.isNotEmpty() || legacyCkey.isNotEmpty()
    }

    fun isTicket(token: String): Boolean {
        return JWT.isJWT(token)
    }

    fun isTicketMode(): Boolean {
        return ticket.isNotEmpty()
    }

    fun processCode(
        code: String,
        sysID: String,
        url: String
    ): String {
        return CipherSuite.instance().processCode(code, "main", sysID, url)
    }

    /**
     * For example, saveCkey("c", "u") empties ticket and accessToken, so isTicketMode then returns
     * false.
     */
    fun saveCkey(ckey: String, username: String) {
        save(legacyCkey = ckey, username = username)
    }

    fun saveTicket(ticket: String, accessToken: String, username: String) {
        save(ticket = ticket, accessToken = accessToken, username = username)
    }
}
