package pool

/** Marks a shared provider object (ContentRangeParser) that several SDKs are handed. */
interface ProviderBridge
