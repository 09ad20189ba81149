package com.landalia.sdk;

/**
 * Inner side of a player stream that the pull stream drives directly.
 */
public interface ILandaLiaPlayInnerStream {
    void setPullParams(String params);
}
