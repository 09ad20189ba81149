/*
 * Immutable holder of four share strings whose toString labels them all under "Payload".
 */
package app.task2

data class SharePayload(
    val content: String,
    val title: String,
    val description: String,
    val thumbnailPath: String
) {
    override fun toString(): String =
        "Payload(content=$content, title=$title, description=$description, thumbnailPath=$thumbnailPath)"
}
