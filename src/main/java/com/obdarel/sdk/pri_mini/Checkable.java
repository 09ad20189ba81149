/*
 * Contract for a single yes-or-no test exposed through check().
 */
package com.obdarel.sdk.pri_mini;

public interface Checkable {
    boolean check();
}
