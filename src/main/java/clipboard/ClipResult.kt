package clipboard

import android.content.ClipData
import java.io.File

/** A clip written for the clipboard: the file behind it and the clip that points at it. */
class ClipResult(val file: File, val clip: ClipData)
