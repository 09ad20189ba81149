/*
 * Exposes File.separator, the platform's path separator, read once at initialization.
 */
package app.system

import java.io.File

/**
 * 系统路径分隔符。
 */
internal object PathSeparator {
    val value: String = File.separator
}
