/*
 * Marker interface that adds nothing beyond protobuf's MessageLiteOrBuilder.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MotorMessageOrBuilder extends
        MessageLiteOrBuilder {

}
