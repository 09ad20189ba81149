package assets

/** State of an asset lookup (PlatformBridge kind 26 keeps one beside its context). */
class AssetState {
    var loaded: Boolean = false
}
