// Stand-in for the Flutter engine (io.flutter.plugin.common.MethodCodec).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Lacks the engine's encodeErrorEnvelopeWithStacktrace.
 */
public interface MethodCodec {
  ByteBuffer encodeMethodCall(MethodCall methodCall);

  MethodCall decodeMethodCall(ByteBuffer methodCall);

  ByteBuffer encodeSuccessEnvelope(Object result);

  ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);

  Object decodeEnvelope(ByteBuffer envelope);
}
