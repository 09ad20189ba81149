/*
 * Defines a fixed, ordered list of stages, each pairing a start and end status code with a report
 * key prefix.
 */
package app.core2;

import java.util.List;

public abstract class ReportStages {
    public static final List stages;
    static {
        // The list is not sorted by start status: decrypt (10–11) comes before unz (8–9).
        List list = kotlin.collections.CollectionsKt.listOf(new StageReportInfo[] {new StageReportInfo(0, 1, "rscfg"), new StageReportInfo(2, 4, "dl_diff"), new StageReportInfo(5, 7, "dl_total"), new StageReportInfo(12, 14, "dl_comp"), new StageReportInfo(15, 16, "comp_unz"), new StageReportInfo(10, 11, "decrypt"), new StageReportInfo(8, 9, "unz")});
        stages = list;
    }
}
