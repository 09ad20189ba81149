package I5

// R8 name of the share service; [d] holds its success manager (X9.b_2).
class b_2(@JvmField val d: Any?)
