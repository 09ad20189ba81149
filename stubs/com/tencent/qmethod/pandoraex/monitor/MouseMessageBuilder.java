// Stand-in for an R8-outlined helper of the qmethod pandoraex SDK (not served), under its R8 name:
// runs a shell command and returns what it printed.
package com.tencent.qmethod.pandoraex.monitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MouseMessageBuilder {
    private MouseMessageBuilder() {
    }

    /** Runs the command (stderr joined to stdout) and returns its output; "" when it can't start. */
    public static String runCommand(String[] command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            process.waitFor();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
    }
}
