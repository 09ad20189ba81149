/*
 * A single-method sink for a raw integer mode value.
 */
package app.task3;

public interface ModeSetter {
   void setMode(int mode);
}
