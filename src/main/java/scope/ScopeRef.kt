package scope

/** The scope handed to WheelDataBuilder's two-argument constructor, which keeps neither argument. */
interface ScopeRef
