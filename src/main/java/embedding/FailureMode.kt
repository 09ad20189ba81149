package embedding

/** What a failed embedding check does: STRICT throws, LOG logs and yields null, QUIET yields null. */
enum class FailureMode {
    STRICT,
    LOG,
    QUIET
}
