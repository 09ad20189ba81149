// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// a gzip stream for uploads.
package com.tencent.qmethod.pandoraex.monitor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipOutputStreamMonitor extends GZIPOutputStream {
    public GzipOutputStreamMonitor(OutputStream out) throws IOException {
        super(out);
    }
}
