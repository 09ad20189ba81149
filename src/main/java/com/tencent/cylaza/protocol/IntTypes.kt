package com.tencent.cylaza.protocol

// Markers for int fields of the log-config protocol whose values come from a fixed set.

/** A color (verbose logging) level. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class LogLevel

/** What triggered a log upload. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class UploadType

/** The state of a log upload. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class UploadStatus

/** The class of a failed log upload. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class UploadLogFailReasonType
