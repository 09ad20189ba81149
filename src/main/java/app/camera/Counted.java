/*
 * Declares one accessor for an integer count reported by implementers.
 */
package app.camera;

public interface Counted {
    int getCount();
}
