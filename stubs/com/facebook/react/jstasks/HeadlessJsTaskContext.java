// Stand-in for React Native's HeadlessJsTaskContext (a JavaScript engine host: plain stand-in):
// no headless JS task runs; a(context, taskId), RN's delayed task finish, ends the task.
package com.facebook.react.jstasks;

import java.util.HashSet;
import java.util.Set;

public class HeadlessJsTaskContext {
  private final Set<Integer> activeTasks = new HashSet<>();

  public synchronized void finishTask(int taskId) {
    activeTasks.remove(taskId);
  }

  public static void a(HeadlessJsTaskContext context, int taskId) {
    context.finishTask(taskId);
  }
}
