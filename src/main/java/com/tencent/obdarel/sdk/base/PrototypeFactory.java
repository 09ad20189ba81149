/*
 * ObjectFactory subclass that passes 0 to the superclass constructor and returns a new
 * PrototypeObject on every create call.
 */
package com.tencent.obdarel.sdk.base;

/**
 * 创建 PrototypeObject 实例的工厂
 */
public final class PrototypeFactory extends ObjectFactory {
    public PrototypeFactory() {
        super(0);
    }

    @Override
    public final Object create() {
        return new PrototypeObject();
    }
}
