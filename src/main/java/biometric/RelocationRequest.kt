package biometric

/** A biometric app key moved to a new storage namespace: who waits for it, the storage and its options. */
class RelocationRequest(val callback: Any?, val storage: Any?, val options: Any?)
