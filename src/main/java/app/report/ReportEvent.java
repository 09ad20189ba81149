/*
 * Holds the fields of one report event and turns them into a JSON object whose keys are snake_case
 * versions of the field names. The no-argument constructor fills every string with an empty value,
 * sets sampling to 1 and netType to -1, and creates an empty extInfo map. copy builds a new event
 * from that constructor and then overwrites every field. ReportEventTask stores the toJson text
 * under eventUuid.
 */
package app.report;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class ReportEvent {
   public String eventName;
   public int errCode;
   public long cost;
   public int sampling;
   public String configKey;
   public String subTaskId;
   public String systemId;
   public String sysVersion;
   public String sdkVersion;
   public int netType;
   public long eventTime;
   public int retryCount;
   public String eventUuid;
   /**
    * Extra key-value pairs kept in insertion order; toJson writes them as a nested ext_info object
    * only when the map has at least one entry.
    */
   public LinkedHashMap extInfo;

   public ReportEvent() {
      this.eventName = "";
      this.sampling = 1;
      this.configKey = "";
      this.subTaskId = "";
      this.systemId = "";
      this.sysVersion = "";
      this.sdkVersion = "";
      this.netType = -1;
      this.eventUuid = "";
      this.extInfo = new LinkedHashMap();
   }

   /**
    * Assigns nothing, so the strings and extInfo stay null and the numeric fields stay zero,
    * unlike the no-argument constructor.
    */
   public ReportEvent(int marker) {
   }

   /** A copy of every field; extInfo gets its own map. */
   public final ReportEvent copy() {
      ReportEvent copy = new ReportEvent();
      copy.eventName = this.eventName;
      copy.errCode = this.errCode;
      copy.cost = this.cost;
      copy.sampling = this.sampling;
      copy.configKey = this.configKey;
      copy.subTaskId = this.subTaskId;
      copy.systemId = this.systemId;
      copy.sysVersion = this.sysVersion;
      copy.sdkVersion = this.sdkVersion;
      copy.netType = this.netType;
      copy.eventTime = this.eventTime;
      copy.retryCount = this.retryCount;
      copy.eventUuid = this.eventUuid;
      // The new map holds the same keys and values. Adding or removing entries on the copy leaves
      // this event's map alone, but the value objects themselves are shared.
      copy.extInfo = new LinkedHashMap(this.extInfo);
      return copy;
   }

   /**
    * putOpt skips any key whose value is null, so a null string field drops its key. Example:
    * configKey "", subTaskId "t1" and an empty extInfo give JSON with sub_task_id but without
    * config_key or ext_info.
    */
   public final JSONObject toJson() {
      JSONObject json= new JSONObject();

      try {
         json.putOpt("event_name", this.eventName);
         json.putOpt("err_code", this.errCode);
         json.putOpt("cost", this.cost);
         json.putOpt("sampling", this.sampling);
         CharSequence text = this.configKey;
         boolean hasSubTask = false;
         // An empty configKey adds no config_key key at all, rather than an empty string.
         if (text.length() > 0) {
            json.putOpt("config_key", this.configKey);
         }

         text = this.subTaskId;
         if (text.length() > 0) {
            hasSubTask = true;
         }

         // sub_task_id follows the same rule as config_key: it is written only when the text has
         // at least one character.
         if (hasSubTask) {
            json.putOpt("sub_task_id", this.subTaskId);
         }

         json.putOpt("system_id", this.systemId);
         json.putOpt("sys_ver", this.sysVersion);
         json.putOpt("sdk_ver", this.sdkVersion);
         json.putOpt("net_type", this.netType);
         json.putOpt("event_time", this.eventTime);
         json.putOpt("retry_count", this.retryCount);
         json.putOpt("event_uuid", this.eventUuid);
         // An empty map yields null here, and putOpt adds nothing for null, so the key is left
         // out. Otherwise the map is converted and wrapped in a nested JSONObject.
         json.putOpt("ext_info", this.extInfo.isEmpty() ^ true ? new JSONObject(kotlin.collections.MapsKt.toMap(this.extInfo)) : null);
      } catch (Throwable error) {
         // Any error, including the checked JSONException, is rethrown unchanged without being
         // declared. The throw keyword only ends the branch, because sneakyThrow throws by itself.
         throw sneakyThrow(error);
      }

      return json;
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original Throwable propagates as it is, with
      // no wrapping.
      throw (T) thrown;
   }
}
