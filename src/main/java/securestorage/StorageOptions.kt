package securestorage

/** The options Dart opens the secure storage with. */
class StorageOptions(val options: Map<String, Any?>) {
    val migrateOnAlgorithmChange: Boolean get() = flag("migrateOnAlgorithmChange", true)
    val encryptedSharedPreferences: Boolean get() = flag("encryptedSharedPreferences", false)
    val skipEncryptedPreferences: Boolean get() = flag("skipEncryptedPreferences", false)
    val resetOnError: Boolean get() = flag("resetOnError", false)
    /** Only strong biometrics unlock the storage (no device credential). */
    val enforceBiometrics: Boolean get() = flag("enforceBiometrics", false)
    val cipherAlgorithm: String get() = options["storageCipherAlgorithm"] as String? ?: "AES_GCM_NoPadding"

    private fun flag(name: String, default: Boolean): Boolean = when (val value = options[name]) {
        is Boolean -> value
        is String -> value.toBoolean()
        else -> default
    }

    fun hasNamespace(): Boolean = !(options["storageNamespace"] as String?).isNullOrEmpty()

    fun preferencesName(): String = options["sharedPreferencesName"] as String? ?: "FlutterSecureStorage"

    /** Distinguishes the keystore alias of a namespace's key. */
    fun keyAliasSuffix(): String = if (hasNamespace()) "." + options["storageNamespace"] else ""

    fun biometricPreferencesName(): String = preferencesName() + "_biometric"
}
