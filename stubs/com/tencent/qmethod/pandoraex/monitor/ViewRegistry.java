// Stand-in for the qmethod pandoraex shell-command handler interface (Tencent SDK, not served), under
// the name the tree's handlers implement: canHandle tells whether (and how) a handler takes a command
// (-1 = not its command), handleCommand returns the command to run in its place.
package com.tencent.qmethod.pandoraex.monitor;

public interface ViewRegistry {
    int canHandle(String[] command);

    String[] handleCommand(int matchType, String[] command);
}
