/*
 * Declares three policy constants, ERROR, OVERRIDE and IGNORE; nothing in this enum acts on them.
 */
package app.core;

public enum ErrorPolicy {
    ERROR,
    OVERRIDE,
    IGNORE
}
