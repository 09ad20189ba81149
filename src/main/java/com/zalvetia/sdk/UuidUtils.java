/*
 * Produces a random UUID as 32 hex characters with the hyphens removed.
 */
package com.zalvetia.sdk;

import java.util.UUID;

public abstract class UuidUtils {
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
