package callback

/** What a result is delivered to. */
interface ResultTarget
