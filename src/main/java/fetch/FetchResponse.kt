package fetch

/** A fetched response as written to a file: its body source and how it is copied. */
class FetchResponse(val source: Any?, val writeSpec: Any)
