/*
 * Two ready-made response parsers exposed as Function3 references. statusParser accepts only
 * status 0 and throws DeviceStatusException for any other value, while intParser returns the
 * status itself as the result. Neither reads the body or the context.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * 预定义的通用解析器：覆盖“状态码返回/单个整数”这类简单响应。
 */
public abstract class ResponseDecoders {
    public static final Function3<Integer, byte[], ParseContext, Unit> statusParser = ResponseDecoders::parseStatus;
    public static final Function3<Integer, byte[], ParseContext, Integer> intParser = ResponseDecoders::parseInt;

    /**
     * 解析状态码返回：0 => UnitValue，其它 => DeviceStatusException。
     */
    public static final Unit parseStatus(int status, byte[] body, ParseContext context) {
        if (status != 0) {
            throw new DeviceStatusException(status);
        }
        return Unit.INSTANCE;
    }

    /**
     * 直接返回状态值。
     */
    public static final int parseInt(int status, byte[] body, ParseContext context) {
        return status;
    }
}
