package com.obdarel.sdk.pri_mini;

import static org.junit.Assert.assertEquals;

import com.tencent.obdarel.sdk.base.ConstantStrings;
import com.tencent.obdarel.sdk.base.DeviceInfoRecord;
import java.util.ArrayList;
import org.junit.Test;

public class ProtoMessageTest {

  @Test
  public void theOverseasProfileReadsTheDomesticRecordTagForTag() {
    DeviceInfoRecord record = new DeviceInfoRecord();
    record.field0 = "token";
    record.field12 = "com.example.app";
    record.field16 = 2052;
    record.field35 = true;
    DeviceProfile profile = (DeviceProfile) ConstantStrings.decodeStruct(
        ConstantStrings.encodeStruct(record), new DeviceProfile());
    assertEquals("token", profile.pkgName);
    assertEquals("com.example.app", profile.mac);
    assertEquals(2052, profile.batteryLevel);
    assertEquals(true, profile.isEmulator);
  }

  @Test
  public void nestedMessagesRoundTrip() {
    ConfigPayload payload = new ConfigPayload();
    payload.type = 3;
    payload.header = new ProtoStruct();
    payload.header.appId = 209309;
    payload.header.deviceId = "d-1";
    ItemTemplate item = new ItemTemplate();
    item.kind = 10001;
    item.payload = new byte[] {1, 2, 3};
    payload.items = new ArrayList<>();
    payload.items.add(item);
    ProtoWriter writer = new ProtoWriter();
    payload.writeTo(writer);
    ConfigPayload read = new ConfigPayload();
    read.readFrom(new ProtoReader(writer.toByteArray()));
    assertEquals(3, read.type);
    assertEquals(209309, read.header.appId);
    assertEquals("d-1", read.header.deviceId);
    assertEquals(10001, ((ItemTemplate) read.items.get(0)).kind);
    assertEquals(3, ((ItemTemplate) read.items.get(0)).payload.length);
  }

  @Test
  public void aReportItemRoundTripsItsTagTimestampAndDetail() {
    ReportItem item = new ReportItem();
    item.errorCode = 5;
    item.name = "probe";
    item.tag = "t-1";
    item.timestamp = 1700000000123L;
    item.detail = new ReportDetail();
    ProtoWriter writer = new ProtoWriter();
    item.writeTo(writer);
    ReportItem read = new ReportItem();
    read.readFrom(new ProtoReader(writer.toByteArray()));
    assertEquals("probe", read.name);
    assertEquals("t-1", read.tag);
    assertEquals(1700000000123L, read.timestamp);
    assertEquals(true, read.detail != null);
  }

  @Test
  public void aRequestPacketRoundTripsWithItsMaps() {
    RequestPacket packet = new RequestPacket();
    packet.version = 3;
    packet.requestId = 77;
    packet.servantName = "risk";
    packet.funcName = "report";
    packet.data = new byte[] {9, 8};
    packet.attributes = new java.util.HashMap<>(java.util.Map.of("a", "1"));
    packet.options = new java.util.HashMap<>();
    ProtoWriter writer = new ProtoWriter();
    packet.writeTo(writer);
    RequestPacket read = new RequestPacket();
    read.readFrom(new ProtoReader(writer.toByteArray()));
    assertEquals(3, read.version);
    assertEquals(77, read.requestId);
    assertEquals("report", read.funcName);
    assertEquals(2, read.data.length);
    assertEquals("1", read.attributes.get("a"));
  }
}
