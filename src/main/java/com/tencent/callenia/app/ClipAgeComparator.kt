package com.tencent.callenia.app

import java.io.File

/** Orders clip files newest first. */
class ClipAgeComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = b.lastModified().compareTo(a.lastModified())
}
