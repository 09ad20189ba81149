package com.tencent.tcg.protocol;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Outer class of the input protocol (protobuf-lite). Its messages stand as the top-level classes
 * InputProto$InputMessage, InputProto$MouseMessage, ... of this package; the file declares no
 * extensions.
 */
public final class InputProto {
    private InputProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
