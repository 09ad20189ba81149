/*
 * Holds the static playback MethodChannel and a main-looper Handler used by the playback tasks,
 * and turns the map Flutter sends into an AudioPlaybackState. Parsing first reads every key
 * leniently, using a default when a value is missing or of the wrong type. It then checks the
 * results and throws IllegalArgumentException on the first rule broken.
 */
package com.tencent.callenia.app;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import kotlin.text.StringsKt;

/**
 * 播放相关的 channel、主线程 Handler，以及 Flutter 侧播放展示参数的解析。
 */
public abstract class PlaybackChannel {
    /** 播放 channel；未设置时为 null，此时指令被忽略。 */
    public static MethodChannel channel;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 把 Flutter 侧传入的展示参数解析为播放状态；参数非法时抛 IllegalArgumentException。
     */
    public static AudioPlaybackState parsePlayback(Object argument) {
        Map<?, ?> values = argument instanceof Map ? (Map<?, ?>) argument : null;
        if (values == null) throw new IllegalArgumentException("Playback presentation is required.");
        Object titleValue = values.get("title");
        String rawTitle = titleValue instanceof String ? (String) titleValue : null;
        // Trimming comes before the length check, so a title of only spaces becomes empty and is
        // rejected.
        String title = rawTitle == null ? "" : StringsKt.trim((CharSequence) rawTitle).toString();
        Object positionValue = values.get("positionMs");
        Number positionNumber = positionValue instanceof Number ? (Number) positionValue : null;
        // Any Number is accepted and longValue truncates it, so 1500.9 becomes 1500.
        long positionMs = positionNumber == null ? 0L : positionNumber.longValue();
        Object durationValue = values.get("durationMs");
        Number durationNumber = durationValue instanceof Number ? (Number) durationValue : null;
        long durationMs = durationNumber == null ? 0L : durationNumber.longValue();
        Object playingValue = values.get("playing");
        Boolean playingValueBox = playingValue instanceof Boolean ? (Boolean) playingValue : null;
        boolean playing = playingValueBox == null ? false : playingValueBox.booleanValue();
        Object rateValue = values.get("playbackRate");
        Number rateNumber = rateValue instanceof Number ? (Number) rateValue : null;
        double rate = rateNumber == null ? 1.0 : rateNumber.doubleValue();
        // Length counts UTF-16 chars after trimming; valid titles have 1 to 200.
        if (title.length() <= 0 || title.length() > 200) {
            throw new IllegalArgumentException("Invalid playback title.");
        }
        // Only negative values fail; a position past the duration, such as 9000 with 5000, passes.
        if (positionMs < 0L || durationMs < 0L) {
            throw new IllegalArgumentException("Invalid playback position.");
        }
        // Also rejects NaN and infinity; a missing rate was already set to 1.0 and passes.
        if (!Double.isFinite(rate) || rate <= 0.0) {
            throw new IllegalArgumentException("Invalid playback rate.");
        }
        return new AudioPlaybackState(title, positionMs, durationMs, playing, rate);
    }
}
