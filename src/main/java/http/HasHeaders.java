package http;

/**
 * Entity that has headers
 */
public interface HasHeaders {
    Headers getHeaders();
}
