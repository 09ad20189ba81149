/*
 * Creates text content types in a static block; only TEXT_PLAIN is kept in a field, and the others
 * are built and then dropped.
 */
package http;

import collections.EmptyLists;

/**
 * Common text content types
 */
public abstract class ContentTypes {
    public static final ContentType TEXT_PLAIN;

    static {
        // Each type here gets EmptyLists.INSTANCE as its third argument.
        new ContentType("text", "*", EmptyLists.INSTANCE);
        TEXT_PLAIN = new ContentType("text", "plain", EmptyLists.INSTANCE);
        new ContentType("text", "css", EmptyLists.INSTANCE);
        new ContentType("text", "csv", EmptyLists.INSTANCE);
        new ContentType("text", "html", EmptyLists.INSTANCE);
        new ContentType("text", "javascript", EmptyLists.INSTANCE);
        new ContentType("text", "vcard", EmptyLists.INSTANCE);
        new ContentType("text", "xml", EmptyLists.INSTANCE);
        new ContentType("text", "event-stream", EmptyLists.INSTANCE);
    }
}
