/*
 * Declares four priority levels; ProgressListenerHub passes Normal when it schedules a progress
 * replay.
 */
package app.core;

public enum Priority {
    High, Normal, Low, Preload
}
