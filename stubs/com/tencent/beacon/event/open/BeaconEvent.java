// Stand-in for the Beacon reporting SDK (com.tencent.beacon.event.open.BeaconEvent): one event
// (code, type, parameters, and the app key it is reported under).
package com.tencent.beacon.event.open;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BeaconEvent {
  private final String appKey;
  private final String code;
  private final EventType type;
  private final Map<String, String> params;

  private BeaconEvent(Builder b) {
    appKey = b.appKey;
    code = b.code;
    type = b.type;
    params = Collections.unmodifiableMap(new LinkedHashMap<>(b.params));
  }

  public static Builder builder() {
    return new Builder();
  }

  public String getAppKey() {
    return appKey;
  }

  public String getCode() {
    return code;
  }

  public EventType getType() {
    return type;
  }

  public Map<String, String> getParams() {
    return params;
  }

  public static final class Builder {
    private String appKey;
    private String code;
    private EventType type = EventType.NORMAL;
    private final Map<String, String> params = new LinkedHashMap<>();

    public Builder withAppKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder withCode(String code) {
      this.code = code;
      return this;
    }

    public Builder withType(EventType type) {
      this.type = type;
      return this;
    }

    public Builder withParams(Map<String, String> params) {
      if (params != null) this.params.putAll(params);
      return this;
    }

    public BeaconEvent build() {
      return new BeaconEvent(this);
    }
  }
}
