/*
 * Serializes a point as five tagged fields, tags 0 to 4. readFrom passes each field's current
 * value, its tag and a flag that is true only for the first three; writeTo always writes those
 * three but skips altitude and bearing when they are 0.
 */
package com.obdarel.sdk.pri_mini;

public final class LocationPoint extends ProtoMessage {
    public int pointId = 0;
    public float latitude = 0;
    public float longitude = 0;
    public float altitude = 0;
    public float bearing = 0;

    @Override
    public final void readFrom(ProtoReader proto) {
        pointId = proto.readInt(pointId, 0, true);
        latitude = proto.readFloat(latitude, 1, true);
        longitude = proto.readFloat(longitude, 2, true);
        altitude = proto.readFloat(altitude, 3, false);
        bearing = proto.readFloat(bearing, 4, false);
    }

    @Override
    public final void writeTo(ProtoWriter proto) {
        proto.writeInt(pointId, 0);
        proto.writeFloat(latitude, 1);
        proto.writeFloat(longitude, 2);
        if (altitude != 0) {
            proto.writeFloat(altitude, 3);
        }
        if (bearing != 0) {
            proto.writeFloat(bearing, 4);
        }
    }
}
