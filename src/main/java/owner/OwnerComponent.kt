package owner

/** The component that owns a FileNameBuilder (variant 6). */
open class OwnerComponent
