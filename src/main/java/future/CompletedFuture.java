package future;

/** The value a ResultFuture holds once it failed: its cause. */
public final class CompletedFuture {
    public final Throwable cause;

    public CompletedFuture(Throwable cause) {
        this.cause = cause;
    }
}
