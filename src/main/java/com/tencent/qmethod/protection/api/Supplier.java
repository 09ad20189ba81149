package com.tencent.qmethod.protection.api;

/**
 * @see java.util.function.Supplier
 */
public interface Supplier<T> {

    /**
     * 获取产物
     *
     * @return 产物
     */
    public abstract T get();
}
