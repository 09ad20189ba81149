package app.pool;

/**
 * release reports through its boolean whether the item was taken back.
 */
public interface ObjectPool {
    Object acquire();

    boolean release(Object item);
}
