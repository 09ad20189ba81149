/*
 * Represents a URL scheme and its default port, with a name-keyed table of five built-in schemes:
 * http 80, https 443, ws 80, wss 443 and socks 1080. The constructor rejects any name that holds
 * an upper-case character. Equality and hashing both use the name and the port.
 */
package http;

import java.util.LinkedHashMap;

import collections.ArgsList;
import collections.ListUtils;
import collections.MapFactory;
import format.ByteFormatter;

public final class URLProtocol {
    public static final LinkedHashMap BY_NAME;
    /**
     * HTTP is initialized before the static block runs, because static initializers run in the
     * order they appear, so the block can put it into BY_NAME.
     */
    public static final URLProtocol HTTP = new URLProtocol("http", 80);
    public final int defaultPort;

    public final String name;

    static {
        Iterable<URLProtocol> protocols = (Iterable<URLProtocol>) ArgsList.asList(new URLProtocol[]{HTTP, new URLProtocol("https", 443), new URLProtocol("ws", 80), new URLProtocol("wss", 443), new URLProtocol("socks", 1080)});
        // Capacity is worked out from the list size by helper calls and then raised to at least
        // 16.
        int capacity = MapFactory.mapCapacity(ListUtils.collectionSizeOrDefault(protocols, 10));
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        // LinkedHashMap keeps the insertion order; a repeated name would replace the earlier
        // entry.
        for (URLProtocol protocol : protocols) {
            linkedHashMap.put(protocol.name, protocol);
        }
        BY_NAME = linkedHashMap;
    }

    public URLProtocol(String name, int defaultPort) {
        this.name = name;
        this.defaultPort = defaultPort;
        int index = 0;
        while (index < name.length()) {
            char ch = name.charAt(index);
            index++;
            // A character that toLowerCase changes is upper case, e.g. 'H' in "Http" throws, while
            // digits and symbols pass.
            if (Character.toLowerCase(ch) != ch) {
                throw new IllegalArgumentException("All characters should be lower case");
            }
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof URLProtocol) && this.name.equals(((URLProtocol) obj).name) && this.defaultPort == ((URLProtocol) obj).defaultPort;
    }

    public final int hashCode() {
        // Uses the same two fields as equals, so equal protocols hash alike.
        return Integer.hashCode(this.defaultPort) + (this.name.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("URLProtocol(name=");
        sb.append(this.name);
        sb.append(", defaultPort=");
        // The helper is given the port and ')' to finish the text that began with
        // "URLProtocol(name=".
        return ByteFormatter.appendAndBuild(sb, this.defaultPort, ')');
    }
}
