/*
 * Immutable upload settings holding a resource type, a numeric id, a packet size and an ACK
 * window. Equality covers all four fields.
 */
package com.melsatra.insta360micsdk.internal;

/**
 * File upload configuration.
 * @property type Resource type enum.
 * @property id Numeric resource identifier.
 * @property packetSize Packet size.
 * @property ackEvery Packets per ACK window.
 */
public final class ConfigInfo {
    public final CommandSettings type;
    public final int id;
    public final int packetSize;
    public final int ackEvery;

    public ConfigInfo(CommandSettings type, int id, int packetSize, int ackEvery) {
        this.type = type;
        this.id = id;
        this.packetSize = packetSize;
        this.ackEvery = ackEvery;
    }

    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + id;
        result = 31 * result + packetSize;
        result = 31 * result + ackEvery;
        // Long.hashCode(0L) is 0, so this last term only scales the hash and adds no field; equal
        // objects still hash alike.
        return 31 * result + Long.hashCode(0L);
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConfigInfo)) return false;
        ConfigInfo o = (ConfigInfo)other;
        if (type != o.type) return false;
        if (id != o.id) return false;
        if (packetSize != o.packetSize) return false;
        return ackEvery == o.ackEvery;
    }

    public String toString() {
        // id prints unsigned, so an id of -1 shows as 4294967295. The noAckSendOneWayDelay=0 part
        // is fixed text, not a field.
        return "Config(type=" + type + ", id=" + Integer.toUnsignedString(id) + ", packetSize=" + packetSize + ", ackEvery=" + ackEvery + ", noAckSendOneWayDelay=0)";
    }
}
