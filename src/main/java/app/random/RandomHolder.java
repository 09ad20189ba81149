/*
 * Exposes one SharedRandom instance as an interface constant, created when the interface is
 * initialized.
 */
package app.random;

public interface RandomHolder {
    SharedRandom instance = new SharedRandom();
}
