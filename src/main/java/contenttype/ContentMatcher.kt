package contenttype

import io.ktor.http.ContentType

/** Tells whether a content type matches the one it holds. */
interface ContentMatcher {
    fun matchesContentType(contentType: ContentType): Boolean
}
