package X7

/** Where the Flutter app's code and assets are (ConfigParams.loadAppConfig). */
class AppConfig {
    @JvmField
    var libName: String? = null

    @JvmField
    var assetsDir: String? = null

    @JvmField
    var nativeLibraryDir: String? = null
}
