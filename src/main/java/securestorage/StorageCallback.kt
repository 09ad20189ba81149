package securestorage

/** Told when the secure storage is ready (or could not be opened). */
interface StorageCallback : ResultCallback<Any?>
