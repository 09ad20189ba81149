package descriptors

import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

/** The kind an enum descriptor gives each of its element descriptors (one object per constant). */
object DescriptorKinds {
    @JvmField val elementKind: SerialKind = StructureKind.OBJECT
}
