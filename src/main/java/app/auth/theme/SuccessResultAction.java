/*
 * Sends the phone-info outcome to a Flutter result as a four-entry map of success, carrier,
 * maskedPhone and protocolName.
 */
package app.auth.theme;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import io.flutter.plugin.common.MethodChannel.Result;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class SuccessResultAction implements Function0<Object> {
  public final Result callback;
  public final boolean success;
  public final String carrier;
  public final String maskedPhone;
  public final String protocolName;

  public SuccessResultAction(Result callback, boolean success, String carrier,
                      String maskedPhone, String protocolName) {
    this.callback = callback;
    this.success = success;
    this.carrier = carrier;
    this.maskedPhone = maskedPhone;
    this.protocolName = protocolName;
  }

  @Override
  public final Object invoke() {
    // All four keys are present even when a value is null, since HashMap keeps null values. A
    // failed lookup therefore gives {success=false, maskedPhone=null, ...} with carrier as passed
    // in.
    HashMap result = MapsKt.hashMapOf(
        new Pair[]{
            new Pair("success", Boolean.valueOf(success)),
            new Pair("carrier", carrier),
            new Pair("maskedPhone", maskedPhone),
            new Pair("protocolName", protocolName)});
    callback.success(result);
    return Unit.INSTANCE;
  }
}
