package processingconfig

/** The primary and secondary outputs of a dual-camera processor node. */
class OutputPair(val primaryOut: OutConfig, val secondaryOut: OutConfig)
