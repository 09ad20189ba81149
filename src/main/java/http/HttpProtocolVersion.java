/*
 * Value type for a protocol name with major and minor numbers, compared on all three fields and
 * printed as name/major.minor, e.g. HTTP/1.1.
 */
package http;

/**
 * HTTP protocol version with [major] and [minor] components
 */
public final class HttpProtocolVersion {
    public static final HttpProtocolVersion HTTP_1_1 = new HttpProtocolVersion("HTTP", 1, 1);
    public final String name;
    public final int major;
    public final int minor;

    public HttpProtocolVersion(String name, int major, int minor) {
        this.name = name;
        this.major = major;
        this.minor = minor;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Names are compared with String.equals, so case matters: "http" and "HTTP" are different
        // versions.
        return (obj instanceof HttpProtocolVersion) && this.name.equals(((HttpProtocolVersion) obj).name) && this.major == ((HttpProtocolVersion) obj).major && this.minor == ((HttpProtocolVersion) obj).minor;
    }

    public final int hashCode() {
        // Builds the hash from minor plus a helper result over major and the name's hash times 31,
        // so it uses the same three fields that equals compares.
        return Integer.hashCode(this.minor) + com.huawei.hms.adapter.a_2.a(this.major, this.name.hashCode() * 31, 31);
    }

    /**
     * For HTTP_1_1 this yields "HTTP/1.1".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append('/');
        sb.append(this.major);
        sb.append('.');
        sb.append(this.minor);
        return sb.toString();
    }
}
