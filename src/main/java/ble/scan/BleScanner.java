/*
 * Holds the single shared BleScanController that the scan classes call to stop scanning.
 */
package ble.scan;

public abstract class BleScanner {
   public static final BleScanController manager = new BleScanController();
}
