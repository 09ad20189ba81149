package app.resource

/** Application meta-data keys that ConfigParams.loadAppConfig reads (the Flutter loader's settings). */
enum class ResourceKeys(@JvmField val key: String) {
    libName("io.flutter.embedding.engine.loader.FlutterLoader.aot-shared-library-name"),
    libNameFallback("aot-shared-library-name"),
    nativeKey("io.flutter.embedding.engine.loader.FlutterLoader.vm-snapshot-data"),
    nativeKeyExtra("io.flutter.embedding.engine.loader.FlutterLoader.isolate-snapshot-data"),
    assetsDir("io.flutter.embedding.engine.loader.FlutterLoader.flutter-assets-dir"),
    assetsDirFallback("flutter-assets-dir"),
}
