// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// a zip stream, under its R8 name.
package com.tencent.qmethod.pandoraex.monitor;

import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

public class w_2 extends ZipOutputStream {
    public w_2(OutputStream out) {
        super(out);
    }
}
