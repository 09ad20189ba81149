// Stand-in for the Beacon reporting SDK (com.tencent.beacon.event.open.BeaconConfig): start-up
// options. The upload server is a setting (builder or the system property
// "callenia.beacon.server", e.g. http://127.0.0.1:8080/beacon); without one, events stay queued.
package com.tencent.beacon.event.open;

public final class BeaconConfig {
  public static final String SERVER_PROPERTY = "callenia.beacon.server";

  private final String model;
  private final boolean needReportRqdEvent;
  private final String uploadUrl;

  private BeaconConfig(Builder b) {
    model = b.model;
    needReportRqdEvent = b.needReportRqdEvent;
    uploadUrl = b.uploadUrl != null ? b.uploadUrl : System.getProperty(SERVER_PROPERTY);
  }

  public static Builder builder() {
    return new Builder();
  }

  public String getModel() {
    return model;
  }

  public boolean isNeedReportRqdEvent() {
    return needReportRqdEvent;
  }

  public String getUploadUrl() {
    return uploadUrl;
  }

  public static final class Builder {
    private String model = "";
    private boolean needReportRqdEvent = true;
    private String uploadUrl;

    public Builder setModel(String model) {
      this.model = model;
      return this;
    }

    public Builder setNeedReportRqdEvent(boolean need) {
      this.needReportRqdEvent = need;
      return this;
    }

    public Builder setUploadUrl(String url) {
      this.uploadUrl = url;
      return this;
    }

    public BeaconConfig build() {
      return new BeaconConfig(this);
    }
  }
}
