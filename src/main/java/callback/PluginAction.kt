package callback

/**
 * The push plugin's registration-id callback: app.db.SwitchLambda, whose kind 7 hands the id to Dart as
 * didRegisterDeviceToken {deviceToken: "", xgToken: id} on the main thread.
 */
typealias PluginAction = app.db.SwitchLambda
