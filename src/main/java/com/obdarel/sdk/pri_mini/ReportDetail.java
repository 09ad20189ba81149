package com.obdarel.sdk.pri_mini;

/**
 * The detail struct of a ReportItem (tag 8). No file reads its fields, so none are kept: reading
 * skips its contents.
 */
public final class ReportDetail extends ProtoMessage {
}
