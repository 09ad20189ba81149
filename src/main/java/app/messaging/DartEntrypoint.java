/*
 * Value object naming a Dart bundle path, an optional assets directory and an entrypoint function.
 * Equality and hashing use only bundlePath and functionName, so two entrypoints that differ only
 * in assetsDirectory compare equal. Both of those fields must be non-null, or equals and hashCode
 * throw NullPointerException.
 */
package app.messaging;

/** Configuration detailing the Dart bundle path and Dart entrypoint function name. */
public final class DartEntrypoint {
    /**
     * The two-argument form leaves assetsDirectory null.
     */
    public DartEntrypoint(String bundlePath, String dartEntrypointFunctionName) {
        this.bundlePath = bundlePath;
        this.assetsDirectory = null;
        functionName = dartEntrypointFunctionName;
    }

    public final String bundlePath;
    public final String assetsDirectory;
    public final String functionName;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DartEntrypoint that = (DartEntrypoint) o;

        if (!bundlePath.equals(that.bundlePath)) {
            return false;
        }
        return functionName.equals(that.functionName);
    }

    @Override
    public int hashCode() {
        int result = bundlePath.hashCode();
        // Standard 31-multiplier combination: for example, field hashes 5 and 7 give 31*5+7 = 162.
        result = 31 * result + functionName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DartEntrypoint( bundle path: " + bundlePath + ", function: " + functionName + " )";
    }

    /** @param dartEntrypointFunctionName the name of a top-level Dart function as a string */
    public DartEntrypoint(String bundlePath, String assetsDirectory, String dartEntrypointFunctionName) {
        this.bundlePath = bundlePath;
        this.assetsDirectory = assetsDirectory;
        functionName = dartEntrypointFunctionName;
    }
}
