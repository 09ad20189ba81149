package com.obdarel.sdk.pri_mini;

/**
 * A decoded message of the overseas SDK (every ProtoMessage is one).
 */
public interface Payload {
}
