// Stand-in for webview_flutter's FlutterAssetManager (the webview_flutter_android plugin is not
// served by a registry), under the name the tree gives it: the asset lookup that the pigeon
// registrar (ErrorReporter kind 1) is made with and keeps. Nothing in the tree reads a member of it.
package app.bridge

interface BridgeChannel
