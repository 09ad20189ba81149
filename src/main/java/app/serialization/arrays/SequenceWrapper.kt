package app.serialization.arrays

/** An enum's descriptor: one element per constant (ErrorReportAction kind 2 builds their descriptors). */
class SequenceWrapper(serialName: String, constantNames: Array<String>) : GeneratedDescriptor(serialName, constantNames)
