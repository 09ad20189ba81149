package media;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes a value for the device record: URL-encoded UTF-8 ("" for null).
 */
public final class MediaPathResolver {
    private MediaPathResolver() {
    }

    public static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
