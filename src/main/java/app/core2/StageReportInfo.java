/*
 * Immutable value holding a start status, an end status and a report key prefix, with equality,
 * hashing and text form over all three fields.
 */
package app.core2;

public final class StageReportInfo {
    public final int startStatus;
    public final int endStatus;
    public final String reportKeyPrefix;

    public StageReportInfo(int startStatus, int endStatus, String reportKeyPrefix) {
        this.startStatus = startStatus;
        this.endStatus = endStatus;
        this.reportKeyPrefix = reportKeyPrefix;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StageReportInfo)) return false;
        StageReportInfo stageReportInfo = (StageReportInfo) other;
        if (this.startStatus != stageReportInfo.startStatus) return false;
        // Calls equals on this side's prefix, so reportKeyPrefix must be non-null here and in
        // hashCode.
        return this.endStatus == stageReportInfo.endStatus && this.reportKeyPrefix.equals(stageReportInfo.reportKeyPrefix);
    }

    @Override
    public int hashCode() {
        // Computes (start*31 + end)*31 plus the prefix hash; start 2, end 4 gives (62 + 4)*31 =
        // 2046 plus the prefix hash.
        return this.reportKeyPrefix.hashCode() + (Integer.hashCode(this.startStatus) * 31 + this.endStatus) * 31;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("StageReportInfo(startStatus=");
        sb.append(this.startStatus);
        sb.append(", endStatus=");
        sb.append(this.endStatus);
        sb.append(", reportKeyPrefix=");
        return sb.append(this.reportKeyPrefix).append(")").toString();
    }
}
