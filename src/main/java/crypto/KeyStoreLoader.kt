package crypto

import java.security.KeyStore

/** Reads keys by alias from the Android key store. */
class KeyStoreLoader(private val storeType: String = "AndroidKeyStore") {
    fun load(name: String?, password: CharArray?): Any? {
        val store = KeyStore.getInstance(storeType)
        store.load(null)
        return store.getKey(name, password)
    }
}
