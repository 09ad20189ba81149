package app.gyro

/** The source that app/tasks/TaskEmitter's records point back at. No member of it is read. */
interface GyroDataBuilder
