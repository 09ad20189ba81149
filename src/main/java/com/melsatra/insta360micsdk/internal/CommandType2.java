package com.melsatra.insta360micsdk.internal;

/**
 * The meeting-file commands whose failures CommandException names (file info, list page, transfer
 * start, data, end and abort).
 */
public enum CommandType2 {
    Info,
    List,
    Start,
    Data,
    End,
    Abort
}
