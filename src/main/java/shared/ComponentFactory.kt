package shared

/** Factory of engine components (kind 15: the JNI factory of the Flutter loader). */
class ComponentFactory(val kind: Int)
