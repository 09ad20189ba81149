/*
 * Declares only a constructor, so the message is built with inherited protobuf-lite builder
 * methods alone.
 */
package com.tencent.tcg.protocol;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$JpMessage.ReportData.
 */
public final class ReportDataBuilder extends GeneratedMessageLite.Builder {
    public ReportDataBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
