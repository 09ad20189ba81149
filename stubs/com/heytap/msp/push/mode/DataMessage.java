// Stand-in for the OPPO / HeyTap push SDK (com.heytap.msp.push.mode.DataMessage): a data message the
// HeyTap push service delivers; the fields the app reads.
package com.heytap.msp.push.mode;

public class DataMessage {
    private int msgCommand;
    private int notifyID;
    private String taskID;
    private String eventId;
    private String statisticsExtra;

    public int getMsgCommand() {
        return msgCommand;
    }

    public void setMsgCommand(int msgCommand) {
        this.msgCommand = msgCommand;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(int notifyID) {
        this.notifyID = notifyID;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public void setStatisticsExtra(String statisticsExtra) {
        this.statisticsExtra = statisticsExtra;
    }
}
