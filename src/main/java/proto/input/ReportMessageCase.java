/*
 * Names which report branch is set, from 2 to 4, or 0 for none.
 */
package proto.input;

public enum ReportMessageCase {
   CONN_ID_DATA(2),
   CONN_ID_ACK_DATA(3),
   REPORT_DATA(4),
   MESSAGEDATA_NOT_SET(0);

   private final int value;

   private ReportMessageCase(int value) {
      this.value = value;
   }
}
