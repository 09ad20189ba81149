package paths

/** Checks on paths taken from archives before they are joined to a directory. */
object PathChecks {
    /** An entry name that climbs out of the directory ("../") is refused. */
    @JvmStatic
    fun checkEntryName(name: String) {
        if (name.contains("../") || name.contains("..\\")) {
            throw SecurityException("Unsafe zip entry name: $name")
        }
    }
}
