/*
 * Only a constructor; all building comes from GeneratedMessageLite.Builder, bound to
 * InputProto$CgSdkMessageV2.
 */
package inputproto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite builder of InputProto$CgSdkMessageV2.
 */
public final class CgSdkMessageV2Builder extends GeneratedMessageLite.Builder<com.tencent.tcg.protocol.InputProto$CgSdkMessageV2, CgSdkMessageV2Builder> {
    /**
     * The type parameters make this builder accept only that message's default instance.
     */
    public CgSdkMessageV2Builder(com.tencent.tcg.protocol.InputProto$CgSdkMessageV2 defaultInstance) {
        super(defaultInstance);
    }
}
