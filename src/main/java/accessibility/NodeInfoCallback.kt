package accessibility

/** Told when an accessibility node info has been built for a semantics node. */
interface NodeInfoCallback
