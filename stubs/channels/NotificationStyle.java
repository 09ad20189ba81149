// Stand-in for the Flutter engine (io.flutter.embedding.engine.systemchannels.LocalizationChannel,
// R8-named): the flutter/localization channel (JSON codec). The platform sends Dart its locales
// ("setLocale"); Dart asks for a string resource ("Localization.getStringResource", {key, locale})
// and the handler (app.ui.view.ViewAdapter over app.locale.LocaleHandler) answers it.
package channels;

import app.ui.view.ViewAdapter;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationStyle {
  public final MethodChannel methodChannel;
  public ViewAdapter handler;

  public NotificationStyle(BinaryMessenger messenger) {
    methodChannel = new MethodChannel(messenger, "flutter/localization", JSONMethodCodec.INSTANCE);
    methodChannel.setMethodCallHandler((call, result) -> {
      if (handler == null) {
        return;
      }
      if ("Localization.getStringResource".equals(call.method)) {
        JSONObject arguments = (JSONObject) call.arguments;
        try {
          String key = arguments.getString("key");
          String locale = arguments.has("locale") ? arguments.getString("locale") : null;
          result.success(handler.getLocalizedString(key, locale));
        } catch (JSONException e) {
          result.error("error", e.getMessage(), null);
        }
      } else {
        result.notImplemented();
      }
    });
  }
}
