/*
 * Builds three static tables that turn the SDK's enum ordinals into small case numbers. Code such
 * as QueryTask reads a table by indexing it with a constant's ordinal.
 */
package app.remote;

import com.landalia.sdk.MediaDefine;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$com$landalia$sdk$MediaDefine$PlayStreamState;
    public static final int[] $SwitchMap$com$landalia$sdk$MediaDefine$PullStreamError;
    public static final int[] $SwitchMap$com$landalia$sdk$MediaDefine$ErrorType;

    static {
        // Each table is sized to the enum's length at runtime, so every ordinal indexes within
        // bounds and unlisted constants read 0.
        int[] playStreamState = new int[MediaDefine.PlayStreamState.values().length];
        // Catching NoSuchFieldError lets a table build even if a listed constant is absent from
        // the SDK at runtime. That slot then stays 0, which QueryTask treats as its default case.
        try {
            playStreamState[MediaDefine.PlayStreamState.VIDEO_DECODE_READY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            playStreamState[MediaDefine.PlayStreamState.STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            playStreamState[MediaDefine.PlayStreamState.STOPED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$landalia$sdk$MediaDefine$PlayStreamState = playStreamState;
        int[] pullStreamError = new int[MediaDefine.PullStreamError.values().length];
        try {
            pullStreamError[MediaDefine.PullStreamError.SCREEN_SHARE_STOPPED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            pullStreamError[MediaDefine.PullStreamError.KICKED_BY_NEW_STREAM.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            pullStreamError[MediaDefine.PullStreamError.SESSION_OVERLAY_DISCONNECT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$landalia$sdk$MediaDefine$PullStreamError = pullStreamError;
        // QUIT, RETRY, INFO and IGNORE become 1 to 4, which QueryTask turns into quit, retry, info
        // and ignore.
        int[] errorType = new int[MediaDefine.ErrorType.values().length];
        try {
            errorType[MediaDefine.ErrorType.QUIT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            errorType[MediaDefine.ErrorType.RETRY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            errorType[MediaDefine.ErrorType.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            errorType[MediaDefine.ErrorType.IGNORE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$landalia$sdk$MediaDefine$ErrorType = errorType;
    }
}
