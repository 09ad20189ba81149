/*
 * Builds a deferred action whose result depends on kind. Kinds 0 and 1 report a PhoneAuthPlugin
 * error from code and message, labelled operator-rejected or network/present-failed. The
 * SequenceWrapper constructor fixes kind at 2. That kind builds one SerialDescriptor per element
 * instead, using code as the element count and message as the name prefix.
 */
package app.auth.theme;

import descriptors.DescriptorKinds;
import kotlinx.serialization.descriptors.SerialDescriptor;

import app.serialization.arrays.GeneratedDescriptor;
import app.serialization.arrays.SequenceWrapper;

import util.LogTag;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ErrorReportAction implements Function0<Object> {
  public final int kind;
  public final int code;
  public final String message;
  public final Object owner;

  public ErrorReportAction(int code, String message, SequenceWrapper owner) {
    this.kind = 2;
    this.code = code;
    this.message = message;
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        ((PhoneAuthPlugin) owner).reportError(Integer.valueOf(code),
            "OPERATOR_REJECTED", message, "operator_rejected");
        return Unit.INSTANCE;
      case 1:
        ((PhoneAuthPlugin) owner).reportError(Integer.valueOf(code),
            "NETWORK_ERROR", message, "present_failed");
        return Unit.INSTANCE;
      default:
        GeneratedDescriptor descriptor = (SequenceWrapper) owner;
        // Here code is the element count, so 0 returns an empty array, and elementNames must hold
        // at least code entries.
        int elementsCount = code;
        SerialDescriptor[] elementDescriptors =
            new SerialDescriptor[elementsCount];
        for (int i = 0; i < elementsCount; i++) {
          // Each child name is prefix, dot, element name; prefix "Foo" with element "bar" gives
          // "Foo.bar".
          elementDescriptors[i] =
              LogTag.buildDescriptor(message + '.' + descriptor.elementNames[i],
                  DescriptorKinds.elementKind,
                  new SerialDescriptor[0]);
        }
        return elementDescriptors;
    }
  }

  public ErrorReportAction(PhoneAuthPlugin owner, String message, int code, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.message = message;
    this.code = code;
  }
}
