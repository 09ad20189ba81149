/*
 * Serializes a record's timestamp, type and list of LocationPoint entries under tags 0, 1 and 2,
 * each read with a true flag.
 */
package com.obdarel.sdk.pri_mini;

import java.util.ArrayList;

public final class LocationRecord extends ProtoMessage {
    public long timestamp = 0;
    public int type = 0;
    public ArrayList points = null;
    public int accuracy = 0;

    public static ArrayList pointTemplates;

    @Override
    public final void readFrom(ProtoReader proto) {
        timestamp = proto.readLong(timestamp, 0, true);
        type = proto.readInt(type, 1, true);
        // The static template list is created on the first read, holds one LocationPoint, and is
        // reused as the tag-2 argument for every later record.
        if (pointTemplates == null) {
            pointTemplates = new ArrayList();
            pointTemplates.add(new LocationPoint());
        }
        points = (ArrayList) proto.readObject(pointTemplates, 2, true);
    }

    @Override
    public final void writeTo(ProtoWriter proto) {
        proto.writeLong(timestamp, 0);
        proto.writeInt(type, 1);
        proto.writeList(points, 2);
    }
}
