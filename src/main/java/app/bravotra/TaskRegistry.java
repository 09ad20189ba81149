package app.bravotra;

import java.util.ArrayList;

/** Registry to hold references of tasks. */
public final class TaskRegistry {

  public static final TaskRegistry instance = new TaskRegistry();
  /**
   * Plain ArrayList, not thread-safe; concurrent callers must synchronize access themselves.
   */
  public static final ArrayList tasks;

  static {
    ArrayList arrayList = new ArrayList();
    tasks = arrayList;
  }
}
