package embedding

/** The embedding checks' settings: failed checks stay quiet (nothing logged, nothing thrown). */
object EmbeddingConfig {
    val failureMode: FailureMode = FailureMode.QUIET
}
