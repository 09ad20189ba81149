/*
 * Tagged message with a type, a version, a header struct and a list of items, read and written
 * through ProtoReader and ProtoWriter. readFrom reads tags 0 to 3 with the flag false and passes
 * each field's current value as its fallback.
 */
package com.obdarel.sdk.pri_mini;

import java.util.ArrayList;

public final class ConfigPayload extends ProtoMessage {
    public static final ArrayList itemTemplates;
    public static final ProtoStruct templateDefault;
    public int type = 0;
    public int version = 0;
    public ProtoStruct header = null;
    public ArrayList items = null;

    static {
        ProtoStruct protoStruct = new ProtoStruct();
        templateDefault = protoStruct;
        ArrayList arrayList = new ArrayList();
        itemTemplates = arrayList;
        arrayList.add(new ItemTemplate());
    }

    public ConfigPayload() {
    }

    @Override // com.obdarel.sdk.pri_mini.ProtoMessage
    public final void readFrom(ProtoReader protoReader) {
        this.type = protoReader.readInt(this.type, 0, false);
        this.version = protoReader.readInt(this.version, 1, false);
        this.header = (ProtoStruct) protoReader.readStruct(templateDefault, 2, false);
        this.items = (ArrayList) protoReader.readList(itemTemplates, 3, false);
    }

    @Override // com.obdarel.sdk.pri_mini.ProtoMessage
    public final void writeTo(ProtoWriter protoWriter) {
        int type = this.type;
        if (type != 0) {
            protoWriter.writeInt(type, 0);
        }
        int version = this.version;
        if (version != 0) {
            protoWriter.writeInt(version, 1);
        }
        ProtoStruct protoStruct = this.header;
        if (protoStruct != null) {
            protoWriter.writeStruct(protoStruct, 2);
        }
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            protoWriter.writeList(arrayList, 3);
        }
    }
}
