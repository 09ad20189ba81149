package com.landalia.sdk;

/**
 * Statistics of a publishing (capture) stream, handed to OnPublisherStaticInfo listeners. The tree
 * reads none of its figures.
 */
public class CaptureMediaStatistics {
}
