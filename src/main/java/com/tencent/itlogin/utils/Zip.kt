/*
 * Packs a directory tree into one zip archive: zipFolder opens the output and passes it to
 * addFolderToZip, which recurses through subdirectories and writes each file as an entry whose
 * path starts with the source folder's name.
 */
package com.tencent.itlogin.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Streams are closed whether zipping succeeds or throws.
 */
fun zipFolder(
    sourceFolder: String,
    outputFile: String
) {
    val fos = FileOutputStream(outputFile)
    val zos = ZipOutputStream(fos)
    try {
        val folderToZip = File(sourceFolder)
        addFolderToZip(folderToZip, folderToZip.name, zos)
    } finally {
        // zos closes first so it finishes writing the archive before the underlying file stream
        // closes.
        try {
            zos.close()
        } finally {
            fos.close()
        }
    }
}

fun addFolderToZip(folder: File, parentFolder: String, zos: ZipOutputStream) {
    for (file in folder.listFiles()) {
        if (file.isDirectory) {
            // Directories get no entry of their own, so an empty subdirectory leaves nothing in
            // the archive.
            addFolderToZip(file, "$parentFolder/${file.name}", zos)
            continue
        }
        val fis = FileInputStream(file)
        try {
            val zipEntry = ZipEntry("$parentFolder/${file.name}")
            zos.putNextEntry(zipEntry)
            val bytes = ByteArray(1024 * 4)
            var length: Int
            // read returns -1 at end of file, which ends the loop.
            while (fis.read(bytes).also { length = it } > 0) {
                zos.write(bytes, 0, length)
            }
            zos.closeEntry()
        } finally {
            fis.close()
        }
    }
}
