/*
 * A value object that pairs an integer status with a float progress; equality and hashing both use
 * the two fields.
 */
package app.core;

public final class StatusProgress {
    public final int status;

    public float progress;

    public StatusProgress(int status, float progress) {
        this.status = status;
        this.progress = progress;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StatusProgress) {
                StatusProgress that = (StatusProgress) other;
                // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, which
                // == would not.
                return this.status == that.status && Float.compare(this.progress, that.progress) == 0;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is status times 31 plus the progress hash; for example, status 2 with progress
        // 0.0f gives 62. Because progress is mutable, changing it changes the hash.
        return Float.hashCode(this.progress) + Integer.hashCode(this.status) * 31;
    }

    @Override
    public String toString() {
        return "StatusProgressRecord(status=" + this.status + ", progress=" + this.progress + ")";
    }
}
