// Stand-in for the RAFT standard task interface (Tencent RAFT SDK, not served): SDKs hand their
// background work, named and prioritised, to the host's executor through it.
package com.tencent.raft.standard.task;

public interface IRTask {
  enum TaskType { SIMPLE_TASK, NETWORK_TASK, IO_TASK }

  enum Priority { MAX_PRIORITY, NORMAL_PRIORITY, MIN_PRIORITY }

  abstract class Task implements Runnable {
    private final String name;
    private final Priority priority;

    public Task(String name, Priority priority) {
      this.name = name;
      this.priority = priority;
    }

    public String getName() {
      return name;
    }

    public Priority getPriority() {
      return priority;
    }
  }

  void startTask(TaskType taskType, Task task);
}
