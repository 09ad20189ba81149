// Stand-in for SoLoader's "library not found in any source" error.
package com.facebook.soloader;

public class SoLoaderDSONotFoundError extends SoLoaderULError {
    public SoLoaderDSONotFoundError(String soName, String message) {
        super(soName, message);
    }
}
