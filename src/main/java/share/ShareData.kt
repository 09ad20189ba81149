package share

/**
 * What a share intent carried (com/tencent/bugly/common/replay/ReplayTask kind 1): the attachment
 * uris, the shared text and the conversation (shortcut) it was shared to; [toMap] is the form the
 * receiver's listener gets.
 */
class ShareData {
    @JvmField var attachments: List<String>? = null
    @JvmField var conversationId: String? = null
    @JvmField var text: String? = null
    @JvmField var groupName: String? = null
    @JvmField var serviceName: String? = null
    @JvmField var senderId: String? = null
    @JvmField var imagePath: String? = null

    fun toMap(): Map<String, Any?> = mapOf(
        "attachments" to attachments,
        "conversationId" to conversationId,
        "text" to text,
        "groupName" to groupName,
        "serviceName" to serviceName,
        "senderId" to senderId,
        "imagePath" to imagePath,
    )
}
