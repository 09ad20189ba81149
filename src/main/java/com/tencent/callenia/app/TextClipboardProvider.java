/*
 * Adds nothing to FileProvider; all behaviour is inherited.
 */
package com.tencent.callenia.app;

import androidx.core.content.FileProvider;

public final class TextClipboardProvider extends FileProvider {
}
