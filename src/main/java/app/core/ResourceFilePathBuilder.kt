/*
 * Builds a resource file path by converting the scope's file key into a file name and joining it
 * onto the given directory.
 */
package app.core

import text.util.StringUtils
import app.meldatia.bridge.FileNameBuilder
import galderel.ResConfig as FilePathBuilderScope

internal class ResourceFilePathBuilder(type: Int) : FileNameBuilder(type) {

    override fun FilePathBuilderScope.buildFilePath(dir: String, fileExtension: String): String {
        val fileName: String = StringUtils.toFileName(fileKey())
        return FileNameBuilder.joinPaths(dir, fileName)
    }
}
