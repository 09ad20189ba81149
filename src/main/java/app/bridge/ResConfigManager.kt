package app.bridge

/** The callback of a resource load by id (the hub's TaskRunner kinds 1 and 3): a resource listener. */
typealias ResConfigManager = galderel.ResListener
