/*
 * Keeps an X25519 client key pair and per-domain up/down keys, both persisted in Storage. The pair
 * is combined with a server public key to derive those keys, which then drive ticket code
 * derivation, code processing and JWT signature re-encryption. Construction reloads both from
 * Storage. getClientKeyPair_2 creates a pair if none exists, and deriveKeys needs that pair.
 * deriveCode, processCode and exchangeValue return an empty string until keys exist for the
 * requested domain. instance() builds a fresh object every time, so instances share state only
 * through Storage.
 */
package com.tencent.itlogin.utils

import com.tencent.itlogin.di.Storage
import com.tencent.itlogin.entity.DeriveKeyReq
import com.tencent.itlogin.entity.DeriveKeyRet
import com.tencent.itlogin.entity.KeyPair
import crypto.Crypto
import json.JsonConverter
import ticket.Ticket

class CipherSuite {
    /**
     * Entries are keyed as domain plus suffix, e.g. "main_up" and "main_down".
     */
    private var derivedKeys: Map<String, String> = mapOf() // key: {domain}_down | {domain}_up, value: crypto-key
    private var _clientKeyPair: KeyPair? = null
    private val clientKeyPair
        get() = _clientKeyPair!!
    private val clientKeyPairE: Pair<String, String>
        get() {
            try {
                // A pair is generated and persisted only when either half is null or empty.
                // Otherwise the existing pair is returned, and any failure yields ("", "").
                if (_clientKeyPair?.privateKey.isNullOrEmpty() || _clientKeyPair?.publicKey.isNullOrEmpty()) {
                    val keyPairStr = Crypto.newX25519KeyPair()
                    _clientKeyPair = JsonConverter().fromJson<KeyPair>(KeyPair::class.java, keyPairStr)
                    val result = Pair(clientKeyPair.privateKey!!, clientKeyPair.publicKey!!)
                    Storage.keyPair = keyPairStr
                    return result
                }
                return Pair(clientKeyPair.privateKey!!, clientKeyPair.publicKey!!)
            } catch (e: Exception) {
                Logger2.i(TAG, "init keypair err: ${e.message}")
                return Pair("", "")
            }
        }

    init {
        // Runs the key-pair load before the derived-key load, and both read Storage; load failures
        // are logged, leaving the fields empty.
        initKeyPair()
        initDeriveKeys()
    }

    private fun initKeyPair() {
        val keyPairStr = Storage.keyPair
        // An empty stored value leaves _clientKeyPair null until getClientKeyPair_2 creates one.
        if (keyPairStr.isEmpty()) return
        try {
            _clientKeyPair = JsonConverter().fromJson<KeyPair>(KeyPair::class.java, keyPairStr)
        } catch (e: Exception) {
            Logger2.i(TAG, "init keypair err: ${e.message}")
        }
    }

    private fun initDeriveKeys() {
        try {
            val keysStr = Storage.deriveKeys
            parseDeriveKeys(keysStr)
        } catch (e: Exception) {
            Logger2.i(TAG, "parseDeriveKeys deriveKeys err: ${e.message}")
        }

    }

    private fun parseDeriveKeys(keysStr: String) {
        // The map is cleared first, so any exception below leaves it empty rather than holding
        // stale keys.
        derivedKeys = mapOf()
        if (keysStr.isEmpty()) {
            throw Exception("deriveKeys is empty")
        }

        val ret = JsonConverter().fromJson<DeriveKeyRet>(DeriveKeyRet::class.java, keysStr)!!

        // Only the key's length is logged, never its value.
        printKey("initDeriveKeys masterKey", ret.masterKey)

        if (ret.subKeys.isEmpty()) {
            throw Exception("deriveKeys is empty")
        }

        derivedKeys = ret.subKeys
    }

    private fun printKey(header: String, key: String) {
        // Keys of 10 characters or fewer are reported as too short; e.g. length 8 logs "is empty
        // or too short".
        if (key.length <= 10) {
            Logger2.i(TAG, "$header: is empty or too short")
            return
        }

        Logger2.i(TAG, "$header: length ${key.length}")
    }

    fun clear() {
        // Clears memory and Storage together, so a new instance built later also starts with no
        // keys.
        _clientKeyPair = null
        derivedKeys = mapOf()
        Storage.keyPair = ""
        Storage.deriveKeys = ""
    }

    fun deriveCode(
            ticket: String,
            domain: String,
            sysID: String,
            url: String,
    ): String {
        val downKey = derivedKeys["$domain$DOWN_SUFFIX"]
        val upKey = derivedKeys["$domain$UP_SUFFIX"]
        if (downKey.isNullOrEmpty() || upKey.isNullOrEmpty()) {
            Logger2.i(TAG, "deriveCode err: key is empty")
            return ""
        }
        // The timestamp is in whole seconds after adding the diffTime offset; e.g.
        // 1_700_000_000_500 ms plus 2_000 ms gives 1_700_000_002.
        return Ticket.derive(
                ticket, downKey, upKey, sysID, url, domain,
                (System.currentTimeMillis() + ITLoginConfig.diffTime) / 1000
        )
    }

    fun getClientKeyPair_2(): Pair<String, String> {
        return clientKeyPairE
    }

    fun deriveKeys(serverPublicKey: String, tags: List<String>) {
        // A pair that has never been loaded or generated makes this a logged no-op; it does not
        // create one.
        val clientPrivateKey = _clientKeyPair?.privateKey ?: ""
        if (clientPrivateKey.isEmpty()) {
            Logger2.i(TAG, "deriveKeys err: clientPrivateKey is empty")
            return
        }
        val shareKey = Crypto.x25519SharedKey(clientPrivateKey, serverPublicKey)
        printKey("deriveKeys shareKey", shareKey)
        val labels = mutableListOf<String>()
        // Every tag yields an up label and a down label; e.g. tags ["main", "a"] give ["main_up",
        // "main_down", "a_up", "a_down"].
        for (d in tags) {
            labels.addAll(
                    arrayListOf(
                            "$d$UP_SUFFIX",
                            "$d$DOWN_SUFFIX",
                    )
            )
        }

        val req = DeriveKeyReq(
                mainLabel, masterKeyLabel,
                shareKey, labels
        )

        val reqJson = JsonConverter().toJson(req)
        val keysStr = Crypto.deriveKeys(reqJson)

        try {
            // Storage is updated only after parsing succeeds. On failure the in-memory map is
            // already empty while Storage keeps its previous keys, which the next instance
            // reloads.
            parseDeriveKeys(keysStr)

            Storage.deriveKeys = keysStr
        } catch (e: Exception) {
            Logger2.i(TAG, "parseDeriveKeys deriveKeys err: ${e.message}")
            return
        }
    }

    fun processCode(
            code: String,
            domain: String,
            sysID: String,
            url: String,
    ): String {
        val downKey = derivedKeys["$domain$DOWN_SUFFIX"]
        val upKey = derivedKeys["$domain$UP_SUFFIX"]
        if (downKey.isNullOrEmpty() || upKey.isNullOrEmpty()) {
            Logger2.i(TAG, "processCode err: key is empty")
            return ""
        }

        // Unlike deriveCode, Ticket.process receives no domain argument.
        return Ticket.process(
                code, downKey, upKey, sysID, url,
                (System.currentTimeMillis() + ITLoginConfig.diffTime) / 1000
        )
    }

    fun exchangeValue(domain: String, value: String, reverse: Boolean = false): String {
        // By default data is decrypted with the domain's down key and re-encrypted with its up
        // key; reverse = true swaps the two.
        val decryptKey = (if (reverse) derivedKeys["$domain$UP_SUFFIX"] else derivedKeys["$domain$DOWN_SUFFIX"])
        val encryptKey = (if (reverse) derivedKeys["$domain$DOWN_SUFFIX"] else derivedKeys["$domain$UP_SUFFIX"])

        if (decryptKey.isNullOrEmpty() || encryptKey.isNullOrEmpty()) {
            Logger2.i(TAG, "exchangeValue err: key is empty")
            return ""
        }

        // 解密
        val decryptData = JWT.extractSignature(value)
        // Only the signature part of the JWT is decrypted; an empty result is treated as AES-GCM
        // failure.
        val decrypted = Crypto.aesGCMDecryptData(decryptData, decryptKey)
        if (decrypted.isEmpty()) {
            Logger2.i(TAG, "exchangeValue err: decrypt failed")
            return ""
        }

        // 加密
        val encrypted = Crypto.aesGCMEncryptData(decrypted, encryptKey)
        if (encrypted.isEmpty()) {
            Logger2.i(TAG, "exchangeValue err: encrypt failed")
            return ""
        }

        // The rest of the token is kept, and only the signature is replaced with the re-encrypted
        // data.
        return JWT.replaceSignature(value, encrypted)
    }

    companion object {
        private const val TAG = "CipherSuite"
        const val UP_SUFFIX = "_up"
        const val DOWN_SUFFIX = "_down"
        const val masterKeyLabel = "derive shared key"
        const val mainDomain = "main"
        const val mainLabel = "moa"

        /**
         * The lock guards only construction; each call returns a new CipherSuite that reloads its
         * state from Storage.
         */
        @Synchronized
        fun instance(): CipherSuite {
            return CipherSuite()
        }
    }

}
