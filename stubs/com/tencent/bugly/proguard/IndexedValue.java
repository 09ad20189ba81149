// Stand-in for the base of Bugly's indexed tree values (Tencent's, not served): a value at a
// position (index) of its parent.
package com.tencent.bugly.proguard;

public class IndexedValue {
    public int index;

    public IndexedValue(int index) {
        this.index = index;
    }
}
