package app.bridge

/** A JavaScript prompt waiting for Dart's answer (ClosureDispatcher kind 1); failures go to the owner's error reporter. */
class PromptContext(@JvmField val owner: Owner) {
    /** The API that forwarded the prompt. */
    class Owner(@JvmField val errorReporter: ErrorSink)

    fun interface ErrorSink {
        fun report(error: Throwable)
    }
}
