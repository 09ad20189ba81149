package http;

/**
 * A content type matcher
 */
public interface ContentMatcher {

    /**
     * Checks whether this matches the given content type.
     */
    boolean matches(ContentType contentType);
}
