// Stand-in for SoLoader's link error: an UnsatisfiedLinkError that names the library.
package com.facebook.soloader;

public class SoLoaderULError extends UnsatisfiedLinkError {
    private final String soName;

    public SoLoaderULError(String soName, String message) {
        super(message);
        this.soName = soName;
    }

    public String getSoName() {
        return soName;
    }
}
