package future;

/** A ResultFuture its owner sets: a value or a failure, once. */
public class ResultFutureImpl extends ResultFuture {
    public boolean set(Object result) {
        return complete(result == null ? NULL : result);
    }

    public boolean setException(Throwable failure) {
        return complete(new CompletedFuture(failure));
    }
}
