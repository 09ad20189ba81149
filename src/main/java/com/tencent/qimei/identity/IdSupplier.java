package com.tencent.qimei.identity;

/**
 * Computes the value of one identifier slot when SharedMemoryCache holds none yet.
 */
public interface IdSupplier {
    String supply();
}
