package request

/** One part of a cached request (app.cache.CacheRequest.parts): its value goes into the request's content hash. */
class RequestPart(@JvmField val value: String?)
