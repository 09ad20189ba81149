// Stand-in for the Qimei SDK's signature reader (com.tencent.qimei.util, not in the tree): the
// SHA-256 digests (hex) of a package's signing certificates; none when the package is unknown.
package com.tencent.qimei.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class PackageSignatures {
    private final List<String> digests;

    private PackageSignatures(List<String> digests) {
        this.digests = digests;
    }

    @SuppressWarnings("deprecation")
    public static PackageSignatures of(String packageName) {
        List<String> out = new ArrayList<>();
        Context context = AppContext.get();
        if (context != null && packageName != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (info.signatures != null) {
                    for (Signature s : info.signatures) {
                        StringBuilder hex = new StringBuilder();
                        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.toByteArray())) {
                            hex.append(String.format("%02x", b));
                        }
                        out.add(hex.toString());
                    }
                }
            } catch (Exception ignored) {
                // unknown package: no signatures
            }
        }
        return new PackageSignatures(out);
    }

    public String[] toArray() {
        return digests.toArray(new String[0]);
    }
}
