/*
 * Adds a conversationIdentifier extra to send and view intents whose explicit target is one of the
 * mapped share-entry activities.
 */
package com.tencent.callenia.app

import android.content.Intent

object ShareRouting {
    // 分享入口 Activity 的简单类名 -> 会话标识
    val shareActionMap = mapOf(
        "ShareAddToChat" to "callenia.share.add_to_chat",
        "ShareSaveToLibrary" to "callenia.share.save_to_library",
        "SharePreviewFile" to "callenia.share.preview_file",
    )

    fun tagConversationId(intent: Intent?) {
        val action = intent?.action ?: return
        if (action != Intent.ACTION_SEND && action != Intent.ACTION_SEND_MULTIPLE && action != Intent.ACTION_VIEW) return
        intent.component?.className?.let {
            // Only the simple name is matched, so com.x.SharePreviewFile maps to
            // callenia.share.preview_file; unmapped classes get no extra.
            val short = it.substringAfterLast('.')
            shareActionMap[short]?.let { id -> intent.putExtra("conversationIdentifier", id) }
        }
    }
}
