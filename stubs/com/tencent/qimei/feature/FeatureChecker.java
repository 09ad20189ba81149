// Stand-in for the Qimei SDK's feature switch check (com.tencent.qimei.feature, not in the tree):
// each flag is one bit of the config's feature state.
package com.tencent.qimei.feature;

public final class FeatureChecker {
    public enum FeatureFlag {
        ANDROID_ID(0),
        SECURE_ID(1);

        final int bit;

        FeatureFlag(int bit) {
            this.bit = bit;
        }
    }

    private FeatureChecker() {
    }

    public static boolean isEnabled(FeatureFlag flag, long featureState) {
        return (featureState & (1L << flag.bit)) != 0;
    }
}
