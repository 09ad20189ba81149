package X6

/** The element ConfigParams.createItemList appends after the first item. */
open class ResponseHolder : V6.FlowItem()
