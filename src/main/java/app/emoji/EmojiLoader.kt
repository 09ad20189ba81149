package app.emoji

import android.content.Context

/** Loads the emoji font for a context. */
class EmojiLoader(val context: Context)
