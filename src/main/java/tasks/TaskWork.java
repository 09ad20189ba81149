package tasks;

/** Work BackgroundTask kind 3 runs for a task; its source is completed after it returns. */
public interface TaskWork {
    void run(TaskSource source) throws Exception;
}
