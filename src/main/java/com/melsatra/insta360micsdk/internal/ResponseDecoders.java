package com.melsatra.insta360micsdk.internal;

import base.UnitValue;
import functions.TriFunction;
import notify.ViewRegistry;

/**
 * 预定义的通用解析器：覆盖“状态码返回/单个整数”这类简单响应。
 */
public abstract class ResponseDecoders {
    /**
     * Shared decoder instances for the two simple response kinds below.
     */
    public static final TriFunction statusParser = new ViewRegistry(2);
    public static final TriFunction intParser = new ViewRegistry(3);

    /**
     * 解析状态码返回：0 => UnitValue，其它 => DeviceStatusException。
     */
    public static final UnitValue parseStatus(int status, byte[] body, ParseContext context) {
        if (status != 0) {
            throw new DeviceStatusException(status);
        }
        return UnitValue.INSTANCE;
    }

    /**
     * 直接返回状态值。
     */
    public static final int parseInt(int status, byte[] body, ParseContext context) {
        // The status itself is the result; the body is not read.
        return status;
    }
}
