package com.tencent.cylaza.protocol

/** Marks a field that holds a platform code (1 = Android). */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class PlatformType
