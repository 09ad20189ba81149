package cacheerrors

/** A cache file could not be written or moved into place. */
class CacheWriteException(message: String, cause: Throwable? = null) : Exception(message, cause)
