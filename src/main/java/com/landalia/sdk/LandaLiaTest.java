package com.landalia.sdk;

/**
 * Audio settings of the LandaLia SDK that LandaLiaAudioManager applies per device: echo
 * cancellation level, audio-manager type, capture source, render type and the audio-manager mode.
 * A value of -1 given to SetAudioType leaves that slot unchanged.
 */
public final class LandaLiaTest {
    private static volatile int aecLevel = -1;
    private static volatile int audioManageType = -1;
    private static volatile int captureSource = -1;
    private static volatile int renderType = -1;
    private static volatile int audioManagerMode = android.media.AudioManager.MODE_NORMAL;

    private LandaLiaTest() {
    }

    public static void SetAECLevel(int level) {
        aecLevel = level;
    }

    public static int GetAECLevel() {
        return aecLevel;
    }

    public static void SetAudioManageType(int type) {
        audioManageType = type;
    }

    public static int GetAudioManageType() {
        return audioManageType;
    }

    public static void SetAudioType(int capture, int render) {
        if (capture != -1) {
            captureSource = capture;
        }
        if (render != -1) {
            renderType = render;
        }
    }

    public static int GetCaptureSource() {
        return captureSource;
    }

    public static int GetRenderType() {
        return renderType;
    }

    public static void SetAudioManagerMode(int mode) {
        audioManagerMode = mode;
    }

    public static int GetAudioManagerMode() {
        return audioManagerMode;
    }
}
