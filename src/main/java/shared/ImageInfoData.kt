package shared

import cameraimpl.Tags

/** Timestamp (may be null), tags and rotation of a camera image. */
data class ImageInfoData(val timestamp: Long?, val tags: Tags, val rotationDegrees: Int)
