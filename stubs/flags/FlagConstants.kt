// Stand-in for the qmethod monitor SDK's flag value (package flags, not served).
package flags

object FlagConstants {
    @JvmField
    var value = 0
}
