/*
 * Lists the two header names Transfer-Encoding and Upgrade as unsafe.
 */
package http;

import java.util.List;

import collections.ByteArrayUtilKt;

public abstract class HeaderLists {
    public static final List UNSAFE_HEADERS = ByteArrayUtilKt.listOf(new String[]{"Transfer-Encoding", "Upgrade"});
}
