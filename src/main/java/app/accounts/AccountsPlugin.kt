package app.accounts

import io.flutter.plugin.common.MethodChannel

/** The accounts plugin as its filter task sees it: the channel to Dart (set once attached). */
class AccountsPlugin {
    var channel: MethodChannel? = null
}
