package com.melsatra.insta360micsdk.wallpaper

/**
 * Generated wallpaper preview.
 *
 * @param previewPng PNG bytes of the preview image.
 * @param binPath Path to the binary payload file.
 * @param metaPath Path to the metadata file.
 */
data class WallpaperPreview(
    val previewPng: ByteArray,
    val binPath: String,
    val metaPath: String,
) {
    /**
     * Compares the PNG by byte content, because data-class equality would compare array
     * references.
     */
    override fun equals(other: Any?): Boolean =
        other is WallpaperPreview &&
            previewPng.contentEquals(other.previewPng) &&
            binPath == other.binPath &&
            metaPath == other.metaPath

    /**
     * Combines both paths and the PNG content hash in the usual 31-multiplier way, matching
     * equals.
     */
    override fun hashCode(): Int {
        var result = binPath.hashCode()
        result = 31 * result + metaPath.hashCode()
        result = 31 * result + previewPng.contentHashCode()
        return result
    }

    /**
     * Prints only the PNG byte count, so logs are not flooded with raw image bytes.
     */
    override fun toString(): String =
        "WallpaperPreview(previewPng=${previewPng.size} bytes, binPath=$binPath, metaPath=$metaPath)"
}
