/*
 * Immutable value describing one push-channel refresh: the channel id read from two sources before
 * the refresh, the id it resolved to, and whether anything changed.
 * PushController.refreshPushChannelIfNeeded reads these fields only to choose and build its log
 * line.
 */
package app.notify;

/** refreshPushChannel 的结果（before → resolved + 是否变更） */
public final class ChannelRefreshResult {
    public final int beforeUtilsChannel;
    public final int beforeConfigChannel;
    public final boolean refreshed;
    public final int resolvedChannel;

    public ChannelRefreshResult(int beforeUtilsChannel, int beforeConfigChannel, int resolvedChannel, boolean refreshed) {
        this.beforeUtilsChannel = beforeUtilsChannel;
        this.beforeConfigChannel = beforeConfigChannel;
        this.resolvedChannel = resolvedChannel;
        this.refreshed = refreshed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChannelRefreshResult)) return false;
        ChannelRefreshResult that = (ChannelRefreshResult) other;
        if (this.beforeUtilsChannel != that.beforeUtilsChannel) return false;
        if (this.beforeConfigChannel != that.beforeConfigChannel) return false;
        if (this.resolvedChannel != that.resolvedChannel) return false;
        return this.refreshed == that.refreshed;
    }

    @Override
    public final int hashCode() {
        // Starts from beforeUtilsChannel's hash times 31, passes the running value with the next
        // two ints and 31 to a_2.a in turn, then adds the boolean's hash last.
        int i = Integer.hashCode(this.beforeUtilsChannel) * 31;
        int a = com.huawei.hms.adapter.a_2.a(this.beforeConfigChannel, i, 31);
        int a1 = com.huawei.hms.adapter.a_2.a(this.resolvedChannel, a, 31);
        return Boolean.hashCode(this.refreshed) + a1;
    }

    @Override
    public final String toString() {
        return "ChannelRefreshResult(beforeUtilsChannel=" + this.beforeUtilsChannel + ", beforeConfigChannel=" + this.beforeConfigChannel + ", resolvedChannel=" + this.resolvedChannel + ", refreshed=" + this.refreshed + ")";
    }
}
