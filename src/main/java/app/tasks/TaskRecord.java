/*
 * Plain holder for the gyro data builder that owns a queued task.
 */
package app.tasks;

import app.gyro.GyroDataBuilder;

public final class TaskRecord {
    public GyroDataBuilder owner;
}
