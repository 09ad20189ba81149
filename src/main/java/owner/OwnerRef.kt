package owner

/** The owner handed to WheelDataBuilder's two-argument constructor, which keeps neither argument. */
interface OwnerRef
