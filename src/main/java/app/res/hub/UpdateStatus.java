/*
 * Four update outcomes; the declaration order fixes each constant's ordinal, from Update at 0 to
 * Older at 3.
 */
package app.res.hub;

public enum UpdateStatus {
    Update,
    Refreshed,
    Same,
    Older;
}
