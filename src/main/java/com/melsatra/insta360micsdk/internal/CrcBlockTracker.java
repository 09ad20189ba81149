/*
 * Counts per-block CRC16 checks for one transfer scene and writes tagged diagnostic logs.
 * onBlockReceived is called for each received data block: blocks without a CRC16 are skipped, the
 * first block carrying one turns tracking on, failures are counted, sampled and logged at once,
 * and passing blocks are logged in batches at most once per LOG_INTERVAL. describe, logSummary and
 * explainReason read the same counters afterwards; all three take checkedCount of zero to mean
 * that no block-level CRC was seen. The counters are plain fields with no locking.
 */
package com.melsatra.insta360micsdk.internal;






import java.util.ArrayList;

public final class CrcBlockTracker {
    /**
     * Three seconds in nanoseconds (3,000,000,000), compared against differences of
     * System.nanoTime.
     */
    public static final long LOG_INTERVAL;
    public final String scene;
    /**
     * Set on the first block that carries a CRC16 and never cleared, so the enabled line is logged
     * once per tracker.
     */
    public boolean enabled;
    /**
     * Blocks that carried a CRC16, passing or failing; it stays zero when the device sends none.
     */
    public int checkedCount;
    public int failedCount;
    /**
     * Holds at most 16 failing sequence numbers as unsigned decimal strings; later failures still
     * raise failedCount but are not sampled.
     */
    public final ArrayList<String> failedSeqSamples;
    /**
     * Passing blocks since the last ok log line, printed as +N and then reset.
     */
    public int okStreak;
    /**
     * Starts at construction, so the first ok line waits at least LOG_INTERVAL after the tracker
     * is created.
     */
    public long lastLogTime;

    static {
        LOG_INTERVAL = java.util.concurrent.TimeUnit.SECONDS.toNanos(3);
    }

    public CrcBlockTracker(String scene) {
        this.scene = scene;
        this.lastLogTime = System.nanoTime();
        this.failedSeqSamples = new ArrayList<>(16);
    }

    /**
     * Returns one of two fixed labels, naming the plain data command when nothing was checked and
     * the CRC16 command with its counters otherwise.
     */
    public final String describe() {
        if (this.checkedCount == 0) {
            MeetingFileProcV2DataCommand command = MeetingFileProcV2DataCommand.INSTANCE;
            return "block=MEETING_FILE_PROC_V2_DATA(无块级CRC)";
        }
        MeetingFileProcV2DataCrc16Command command = MeetingFileProcV2DataCrc16Command.INSTANCE;
        return "block=MEETING_FILE_PROC_V2_DATA_CRC16(checked=" + this.checkedCount + " failed=" + this.failedCount + ")";
    }

    /**
     * With no checked blocks only a note is logged; otherwise the fail rate is derived, e.g. 3
     * failed of 400 checked gives 0.75, which PercentFormat renders as 0.75%.
     */
    public final void logSummary() {
        if (this.checkedCount == 0) {
            MeetingFileProcV2DataCrc16Command command = MeetingFileProcV2DataCrc16Command.INSTANCE;
            DeviceLogKt.logTagged("ACCESSORY_SDK", "[CRC-BLOCK] summary scene=" + this.scene + " checked=0 (设备未下发 MEETING_FILE_PROC_V2_DATA_CRC16，块级 CRC 未参与)");
            return;
        }
        double failPercent = this.checkedCount == 0 ? 0.0d : (this.failedCount * 100.0d) / this.checkedCount;
        String sceneName = this.scene;
        int checked = this.checkedCount;
        int failed = this.failedCount;
        String failRate = PercentFormat.format(failPercent);
        ArrayList<String> samples = this.failedSeqSamples;
        StringBuilder builder = new StringBuilder("[CRC-BLOCK] summary scene=").append(sceneName).append(" checked=").append(checked).append(" failed=");
        builder.append(failed);
        builder.append(" failRate=");
        builder.append(failRate);
        builder.append(" failedSeqSample=");
        builder.append(samples);
        DeviceLogKt.logTagged("ACCESSORY_SDK", builder.toString());
    }

    /**
     * Picks one of three explanations for a whole-file mismatch: no CRC coverage, all blocks
     * passed so reassembly is suspected, or some blocks failed and were retransmitted.
     */
    public final String explainReason() {
        if (this.checkedCount == 0) {
            return "reason=无块级CRC覆盖，无法定位坏在传输还是本地";
        }
        int failed = this.failedCount;
        if (failed == 0) {
            return "reason=块级CRC全部通过但整文件仍不匹配，怀疑重组/覆盖写逻辑而非链路损坏";
        }
        return "reason=本次曾有" + failed + "块块级CRC失败并触发RETRANS，若替换后仍不匹配需怀疑补传内容本身";
    }

    /**
     * Returns true only when a block's CRC16 check fails; blocks without a CRC16 and passing
     * blocks return false.
     */
    public final boolean onBlockReceived(FileProcV2Data data) {
        kotlin.UShort expected = data.getCrc16();
        if (expected == null) {
            return false;
        }
        String expectedCrc = expected.toString();
        if (!this.enabled) {
            this.enabled = true;
            MeetingFileProcV2DataCrc16Command command = MeetingFileProcV2DataCrc16Command.INSTANCE;
            DeviceLogKt.logTagged("ACCESSORY_SDK", "[CRC-BLOCK] enabled scene=" + this.scene + " cmd=MEETING_FILE_PROC_V2_DATA_CRC16 algo=CRC16/X-25 firstSeq=" + Integer.toUnsignedString(data.getSeq()));
        }
        this.checkedCount++;
        // A failing block is always logged at once with its expected and actual CRC, length, type,
        // eof and retransmit flag, unlike passing blocks, which are throttled.
        if (!data.isCrcValid()) {
            this.failedCount++;
            if (this.failedSeqSamples.size() < 16) {
                this.failedSeqSamples.add(Integer.toUnsignedString(data.getSeq()));
            }
            String sceneName = this.scene;
            String seqText = Integer.toUnsignedString(data.getSeq());
            String expectText = expectedCrc;
            kotlin.UShort actual = data.getActualCrc16();
            int length = data.getData().length;
            String typeText = String.valueOf(data.getType() & 0xFF);
            boolean eof = data.getEof();
            boolean retrans = data.isFlag1Set();
            int failed = this.failedCount;
            int checked = this.checkedCount;
            StringBuilder builder = new StringBuilder("[CRC-BLOCK] mismatch scene=").append(sceneName).append(" seq=").append(seqText).append(" expect=");
            builder.append(expectText);
            builder.append(" actual=");
            builder.append(actual);
            builder.append(" len=");
            builder.append(length);
            builder.append(" type=");
            builder.append(typeText);
            builder.append(" eof=");
            builder.append(eof);
            builder.append(" retrans=");
            builder.append(retrans);
            builder.append(" (failed=");
            builder.append(failed);
            builder.append("/");
            builder.append(checked);
            builder.append(")");
            DeviceLogKt.logTagged("ACCESSORY_SDK", builder.toString());
            return true;
        }
        this.okStreak++;
        // Successful blocks are only reported once per LOG_INTERVAL.
        if (System.nanoTime() - this.lastLogTime < LOG_INTERVAL) {
            return false;
        }
        String sceneName = this.scene;
        int streak = this.okStreak;
        String lastSeq = Integer.toUnsignedString(data.getSeq());
        String lastCrc = expectedCrc;
        int checked = this.checkedCount;
        int failed = this.failedCount;
        StringBuilder builder = new StringBuilder("[CRC-BLOCK] ok scene=").append(sceneName).append(" +").append(streak).append(" lastSeq=");
        builder.append(lastSeq).append(" lastCrc16=").append(lastCrc).append(" (checked=");
        builder.append(checked);
        builder.append(" failed=");
        builder.append(failed);
        builder.append(")");
        DeviceLogKt.logTagged("ACCESSORY_SDK", builder.toString());
        // The timer and streak are reset only after a line is written, so, for example, 120 passes
        // spread over 3.2 seconds produce one line reading +120.
        this.lastLogTime = System.nanoTime();
        this.okStreak = 0;
        return false;
    }
}
