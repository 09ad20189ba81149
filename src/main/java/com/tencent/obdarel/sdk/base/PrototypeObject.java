package com.tencent.obdarel.sdk.base;

/**
 * The plain object PrototypeFactory makes.
 */
public final class PrototypeObject {
}
