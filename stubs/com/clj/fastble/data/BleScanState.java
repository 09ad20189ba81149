/* Stand-in for FastBLE's BleScanState. */
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
