package V6

/** An element of the lists ConfigParams.createItemList builds. */
open class FlowItem
