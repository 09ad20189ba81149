/*
 * Task target that turns each enqueue call into a TaskRecord owned by the current source and
 * appends it to the queue. queue, label and source are public fields that callers set; a null
 * queue throws on enqueue.
 */
package app.tasks;

import app.taskapi.TaskTarget;
import app.gyro.GyroDataBuilder;

import java.util.Queue;

public final class TaskEmitter implements TaskTarget {
    public Queue queue;
    public String label;
    public GyroDataBuilder source;

    @Override
    public final void enqueueTask() {
        TaskRecord record = new TaskRecord();
        System.currentTimeMillis();
        GyroDataBuilder owner = source;
        record.owner = owner;
        Thread.currentThread().getName();
        queue.add(record);
    }

    @Override
    public final void enqueueNamedTask(String name) {
        TaskRecord record = new TaskRecord();
        System.currentTimeMillis();
        GyroDataBuilder categoryObj = source;
        record.owner = categoryObj;
        Thread.currentThread().getName();
        queue.add(record);
    }

    @Override
    public final String getName() {
        return label;
    }
}
