package app.emojiconfig

import android.content.Context
import android.content.pm.PackageManager
import app.emoji.FontMetadataLoader
import app.emoji.MetadataLoader

/** Builds the emoji config from the system's font provider (null when no provider is installed). */
object EmojiConfigFactory {
    class Config(val metadataLoader: MetadataLoader)

    @JvmStatic
    fun create(context: Context): Config? {
        val providers = context.packageManager.queryIntentContentProviders(
            android.content.Intent("androidx.content.action.LOAD_EMOJI_FONT"), PackageManager.GET_META_DATA
        )
        val provider = providers.firstOrNull { it.providerInfo != null } ?: return null
        return Config(FontMetadataLoader(context, provider.providerInfo.authority ?: "emoji"))
    }
}
