/*
 * Wraps each login-service endpoint in a suspend function that serializes a request object with
 * Gson, sends it through Http and folds the reply into a CommonResult. Most calls check two layers
 * in turn: first the transport result's code, then the code or status field inside the decoded
 * body. So a request that reached the server but was refused still comes back through withFail.
 * The login, keepAlive, captchaLogin and getSSOToken calls attach the public half of the pair from
 * CipherSuite's getClientKeyPair_2, and log only a short prefix of it. getCode reads the username
 * from TicketManager, so that value has to be set before it is called.
 */
package com.tencent.itlogin.api

import android.util.Log
import com.google.gson.Gson
import com.tencent.itlogin.entity.CaptchaLoginRet
import com.tencent.itlogin.entity.CommonResult
import com.tencent.itlogin.entity.LoginResult
import com.tencent.itlogin.entity.Code2KeyResp
import com.tencent.itlogin.entity.GetCodeReq
import com.tencent.itlogin.entity.GetCodeRet
import com.tencent.itlogin.entity.LoginCodeRet
import com.tencent.itlogin.entity.LoginRet
import com.tencent.itlogin.entity.NtpRet
import com.tencent.itlogin.entity.SSOReq
import com.tencent.itlogin.entity.SSORet
import com.tencent.itlogin.entity.SSOTokenRet
import com.tencent.itlogin.entity.captchaLoginReq
import com.tencent.itlogin.entity.keepAliveReq
import com.tencent.itlogin.entity.loginCodeReq
import com.tencent.itlogin.entity.loginReq
import com.tencent.itlogin.entity.ssoTokenReq
import com.tencent.itlogin.entity.withFail
import com.tencent.itlogin.entity.withSuccess
import com.tencent.itlogin.network.Http
import com.tencent.itlogin.utils.CipherSuite
import com.tencent.itlogin.utils.Logger2
import com.tencent.itlogin.utils.TicketManager
import com.tencent.itlogin.utils.appID
import com.tencent.itlogin.utils.loginAppID

const val TAG = "ITLoginService"

const val outlookApproach = 2
const val odcApproach = 100

/**
 * On success only the inner data of LoginRet is returned. A transport failure keeps the transport
 * msg and code, and a body failure keeps the body's own msg and code.
 */
suspend fun login(username: String, password: String): CommonResult<LoginResult?> {
    val publicKey = CipherSuite.instance().getClientKeyPair_2().second as String
    // At most the first 10 characters of the key are logged. A key of 10 characters or fewer,
    // including an empty one, is replaced in the log by a fixed placeholder text, so a
    // 10-character key never shows up in the log at all.
    val publicKeyPrefix = publicKey.let {
        if (it.length > 10) it.substring(0, 10) else "publicKey is empty or too short"
    }

    Logger2.i(TAG, "login, username: $username, publicKey: $publicKeyPrefix")

    val reqParams = loginReq(username, password, loginAppID, publicKey)
    val result = Http.post(EnvironmentManager.LOGIN_URL, LoginRet::class.java, null, Gson().toJson(reqParams))

    Logger2.i(TAG, "login API: ${EnvironmentManager.LOGIN_URL}")

    if (result.code != 0) return withFail(result.msg, result.code)

    // The cast assumes that a zero transport code means data holds a decoded LoginRet. After it,
    // result.data is used as LoginRet without further casts.
    if ((result.data as LoginRet).code != 0) {
        return withFail(result.data.msg, result.data.code)
    }

    return withSuccess(result.data.data)
}

/**
 * Unlike login, this call sends no key and returns the whole LoginCodeRet, including its code and
 * msg.
 */
suspend fun loginCode(username: String, loginCode: String, tokenExpire: Int): CommonResult<LoginCodeRet?> {
    Logger2.i(TAG, "loginCode")

    val reqParams = loginCodeReq(username, loginCode, tokenExpire)
    val result = Http.post(EnvironmentManager.LOGIN_CODE_URL, LoginCodeRet::class.java, null, Gson().toJson(reqParams))

    Logger2.i(TAG, "loginCode API: ${EnvironmentManager.LOGIN_CODE_URL}")

    if (result.code != 0) return withFail(result.msg, result.code)

    Logger2.i(TAG, "loginCode, ret: ${result.data}")

    if ((result.data as LoginCodeRet).code != 0) {
        return withFail(result.data.msg, result.data.code)
    }

    return withSuccess(result.data)
}

suspend fun keepAlive(cookie: String, token: String): CommonResult<LoginResult?> {
    val publicKey = CipherSuite.instance().getClientKeyPair_2().second as String
    val publicKeyPrefix = publicKey.let {
        if (it.length > 10) it.substring(0, 10) else "publicKey is empty or too short"
    }

    Logger2.i(TAG, "keepAlive, publicKey: $publicKeyPrefix")

    val reqParams = keepAliveReq(cookie, loginAppID, publicKey, token)
    val result = Http.post(EnvironmentManager.KEEP_ALIVE_URL, LoginRet::class.java, null, Gson().toJson(reqParams))

    Logger2.i(TAG, "keepAlive API: ${EnvironmentManager.KEEP_ALIVE_URL}")

    if (result.code != 0) return withFail(result.msg, result.code)

    // Any nonzero body code is reported as -3000, so callers see one fixed code for a refused
    // keepAlive while the body's msg is kept.
    if ((result.data as LoginRet).code != 0) {
        return withFail(result.data.msg, -3000)
    }

    return withSuccess(result.data.data)
}

suspend fun getCode(type: String, appId: String): CommonResult<String?> {
    Logger2.i(TAG, "getCode")

    // The username comes from the shared TicketManager instance rather than from a parameter.
    val reqParams = GetCodeReq(type, TicketManager.instance.username, appId)
    val result = Http.post(EnvironmentManager.GET_CODE_URL, GetCodeRet::class.java, null, Gson().toJson(reqParams))

    Logger2.i(TAG, "getCode API: ${EnvironmentManager.GET_CODE_URL}")

    if (result.code != 0) return withFail(result.msg, result.code)

    Logger2.i(TAG, "getCode, ret: ${result.data}")

    if ((result.data as GetCodeRet).code != 0) {
        return withFail(result.data.msg, result.data.code)
    }

    // A missing data or code field still yields success with an empty string, so an empty result
    // here does not signal failure.
    return withSuccess(result.data?.data?.code ?: "")
}

/**
 * Uses GET with no request body and returns the whole NtpRet on success.
 */
suspend fun getNtp(): CommonResult<NtpRet?> {
    Logger2.i(TAG, "getNtp")

    val result = Http.get(EnvironmentManager.NTP_URL, NtpRet::class.java)

    Log.i(TAG, "getNtp API: ${EnvironmentManager.NTP_URL}")

    if (result.code != 0) return withFail(result.msg, result.code)

    if ((result.data as NtpRet).code != 0) {
        return withFail(result.data.msg, result.data.code)
    }

    return withSuccess(result.data)
}

/**
 * Sends the captcha key and answer together with the credentials, token lifetime and public key.
 * Its log line reuses the "login" label.
 */
suspend fun captchaLogin(username: String, password: String, key: String, captcha: String, tokenExpire: Int): CommonResult<CaptchaLoginRet?> {
    Logger2.i(TAG, "captchaLogin")

    val publicKey = CipherSuite.instance().getClientKeyPair_2().second as String
    val publicKeyPrefix = publicKey.let {
        if (it.length > 10) it.substring(0, 10) else "publicKey is empty or too short"
    }

    Logger2.i(TAG, "login, username: $username, publicKey: $publicKeyPrefix")

    val reqParams = captchaLoginReq(username, password, publicKey, key, captcha, tokenExpire, loginAppID)
    val result = Http.post(EnvironmentManager.CAPTCHA_LOGIN_URL, CaptchaLoginRet::class.java, null, Gson().toJson(reqParams))

    Logger2.i(TAG, "captchaLogin API: ${EnvironmentManager.CAPTCHA_LOGIN_URL}")

    if (result.code != 0) return withFail(result.msg, result.code)

    Logger2.i(TAG, "captchaLogin, ret: ${result.data}")

    if ((result.data as CaptchaLoginRet).code != 0) {
        return withFail(result.data.msg, result.data.code)
    }

    return withSuccess(result.data)
}

suspend fun code2key(appId: String, code: String): CommonResult<String?> {
    // The code and app values go into the query string as given. appID is added both as a query
    // value and in the User-Agent header.
    val code2KeyUrl = "${EnvironmentManager.CODE_2_KEY}/?code=$code&app=$appId&t=itlogin&appid=$appID"
    val headers = mapOf("User-Agent" to "ITLoginApp/$appID")
    val result = Http.get(code2KeyUrl, Code2KeyResp::class.java, headers)

    Logger2.i(TAG, "code2key API: $code2KeyUrl")

    // No body code is checked here. A missing body, or a null or empty key, counts as failure and
    // is reported with the transport msg and code.
    if (result.code != 0 || result.data == null || result.data.key.isNullOrEmpty()) {
        return withFail(result.msg, result.code)
    }

    return withSuccess(result.data.key)
}

suspend fun getSSOCode(sessionId: String): CommonResult<String?> {
    Logger2.i(TAG, "getSSOCode")

    val reqParams = SSOReq(appID, loginAppID, sessionId)
    val result = Http.post(EnvironmentManager.SSO_GET_CODE_URL, SSORet::class.java, null, Gson().toJson(reqParams))

    Logger2.i(TAG, "getSSOCode API: ${EnvironmentManager.SSO_GET_CODE_URL}")

    if (result.code != 0) return withFail(result.msg, result.code)

    // This endpoint reports errors in a status field rather than code, and that status is passed
    // on as the failure code.
    if ((result.data as SSORet).status != 0) return withFail(result.data.msg, result.data.status)

    // Only the code nested inside the body's data is returned.
    return withSuccess(result.data.data.code)
}

/**
 * Exchanges a ticket for the same LoginResult type that login and keepAlive return, sending the
 * client public key just as they do.
 */
suspend fun getSSOToken(ticket: String): CommonResult<LoginResult?> {
    Logger2.i(TAG, "getSSOToken")

    val publicKey = CipherSuite.instance().getClientKeyPair_2().second as String
    val publicKeyPrefix = publicKey.let {
        if (it.length > 10) it.substring(0, 10) else "publicKey is empty or too short"
    }

    Logger2.i(TAG, "getSSOToken, publicKey: $publicKeyPrefix")

    val reqParams = ssoTokenReq(ticket, loginAppID, publicKey)
    val result = Http.post(EnvironmentManager.SSO_GET_TICKET_URL, SSOTokenRet::class.java, null, Gson().toJson(reqParams))

    Logger2.i(TAG, "getSSOToken API: ${EnvironmentManager.SSO_GET_TICKET_URL}")

    if (result.code != 0) return withFail(result.msg, result.code)

    // Like getSSOCode, this call judges the body by status instead of code.
    if ((result.data as SSOTokenRet).status != 0) return withFail(result.data.msg, result.data.status)

    return withSuccess(result.data.data)
}
