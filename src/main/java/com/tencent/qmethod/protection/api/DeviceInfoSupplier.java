/*
 * Pairs a key with an error code and offers two ways to get a value for it. get passes the key to
 * LazyDeviceInfo.resolve, and produce signals a failed lookup by throwing a LookupException that
 * carries the key.
 */
package com.tencent.qmethod.protection.api;

import errors.LookupException;

import producers.ValueProducer;

/**
 * 获取一些设备信息的 Supplier，使用一个类型代表所有的 Supplier 实现。
 */
public final class DeviceInfoSupplier implements Supplier, ValueProducer {

    /**
     * 错误码类型
     */
    public final int errorCode;

    /**
     * 异常中包含的 key
     */
    public final String key;

    public DeviceInfoSupplier(String key, int errorCode) {
        this.errorCode = errorCode;
        this.key = key;
    }

    @Override
    public Object produce() {
        // Every branch, default included, throws the same LookupException built from the key with
        // the arguments 16 and false, so the error code never changes the result and produce never
        // returns normally.
        switch (errorCode) {
            case 1:
                throw new LookupException(key, 16, false);
            case 2:
                throw new LookupException(key, 16, false);
            case 3:
                throw new LookupException(key, 16, false);
            case 4:
                throw new LookupException(key, 16, false);
            case 5:
                throw new LookupException(key, 16, false);
            default:
                throw new LookupException(key, 16, false);
        }
    }

    @Override
    public Object get() {
        return LazyDeviceInfo.resolve(key);
    }
}
