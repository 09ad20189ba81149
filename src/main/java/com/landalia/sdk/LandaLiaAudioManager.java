/*
 * Configures the phone's audio path for the SDK. It picks echo-cancellation parameters for the
 * phone model, passes them to LandaLiaTest and to Android's AudioManager, and keeps speakerphone
 * routing and volume in step with headsets and the native side. initAec chooses an AecSetting,
 * then calls setAudioManagerMode and setAudioStreamType, which store the mode and stream type in
 * static fields. The stored stream type gates the two JNI volume callbacks and the volume
 * broadcast receiver, which convert between the stream's integer volume and a 0..1 ratio. Two
 * receivers, registered and unregistered through KeepAliveScheduler, react to headset and volume
 * broadcasts.
 */
package com.landalia.sdk;

import util.KeepAliveScheduler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.HashMap;

/**
 * Every field and method here is static, so the stream mode, stream type and the two receiver
 * instances are shared by all callers in the process.
 */
public class LandaLiaAudioManager {
    private static final String TAG = "JayaAudioManager";


    /**
     * 设备特色aec设置内部类
     */
    public static class AecSetting {
        /**
         * The fields follow the constructor's argument order. For the table entry ("Xiaomi-MI 6X",
         * 1, 2, 1, 0, 0), device is 1, aecMode is 2, captureSource is 1, renderType is 0 and
         * audioManagerMode is 0; name is only carried along and printed nowhere in this class.
         */
        public final String name;
        public final int device;
        public final int aecMode;
        public final int captureSource;
        public final int renderType;
        public final int audioManagerMode;

        public AecSetting(
                String name,
                int device,
                int aecMode,
                int captureSource,
                int renderType,
                int audioManagerMode) {
            this.name = name;
            this.device = device;
            this.aecMode = aecMode;
            this.captureSource = captureSource;
            this.renderType = renderType;
            this.audioManagerMode = audioManagerMode;
        }
    }


    /**
     * With selected true, aecMode 0 picks a per-device setting from HardBlackList, falling back to
     * a fixed default, and any other aecMode uses a second fixed default. The chosen setting is
     * pushed to LandaLiaTest and then to AudioManager. With selected false, only the mode from
     * LandaLiaTest.GetAudioManagerMode is applied; the blackList entry is looked up and logged but
     * never applied.
     */
    public static void initAec(Context context, boolean selected, int aecMode) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.getMode();

        // The key is manufacturer, a hyphen, then model, exactly as written in both tables. A
        // manufacturer "vivo" with model "vivo X7" gives "vivo-vivo X7", and lookups are
        // case-sensitive.
        String phoneName = BuildInfo.getDeviceManufacturer() + "-" + BuildInfo.getDeviceModel();
        LandaLiaLog.debug("JayaAudioManagerAecSettingListphone name [" + phoneName + "]");


        if (selected) {
            AecSetting deviceAec = null;
            if (aecMode == 0) {
                // This builds the same key as phoneName. A model absent from HardBlackList gets
                // null here, which the next check replaces.
                String deviceKey = BuildInfo.getDeviceManufacturer() + "-" + BuildInfo.getDeviceModel();
                deviceAec = HardBlackList.get(deviceKey);
                // Unlisted models fall back to a default whose audioManagerMode of 3 is passed
                // straight to AudioManager.setMode below.
                if (deviceAec == null) {
                    // no setting
                    deviceAec = new AecSetting("DEVSET-DEFAULT", 0, 0, 4, 0, 3);
                }

                LandaLiaLog.debug("JayaAudioManagerAECPARAM: enableSetAec,  device=" + deviceAec.device
                        + " aecMode=" + deviceAec.aecMode + " captureSource=" + deviceAec.captureSource
                        + " renderType=" + deviceAec.renderType + " audioManagerMode="
                        + deviceAec.audioManagerMode);

            } else {
                // Any non-zero aecMode skips both tables, so every phone gets the same setting
                // whatever its model.
                deviceAec = new AecSetting("DEVSET-DEFAULT", 0, 2, 1, 0, 0);

                LandaLiaLog.debug("JayaAudioManagerAECPARAM: enableSetAec,  device=" + deviceAec.device
                        + " aecMode=" + deviceAec.aecMode + " captureSource=" + deviceAec.captureSource
                        + " renderType=" + deviceAec.renderType + " audioManagerMode="
                        + deviceAec.audioManagerMode);

            }

            // The LandaLiaTest setters run before AudioManager is touched, so they always receive
            // the chosen values even if the later system calls misbehave.
            LandaLiaTest.SetAECLevel(deviceAec.aecMode);
            LandaLiaTest.SetAudioManageType(deviceAec.device);
            // captureSource and renderType go in two separate calls, each passing -1 in the other
            // argument position.
            LandaLiaTest.SetAudioType(deviceAec.captureSource, -1);
            LandaLiaTest.SetAudioType(-1, deviceAec.renderType);

            // set audio mode and stream type
            setAudioManagerMode(deviceAec.audioManagerMode);
            // This runs after the mode is set, so the log in updateAudioStreamType shows the new
            // mode. Storing renderType as s_StreamType is also what turns on the volume callbacks
            // and the volume receiver.
            setAudioStreamType(deviceAec.renderType);

            // This logs the aecMode argument, not deviceAec.aecMode. A call with aecMode 5 logs 5
            // while 2 was passed to SetAECLevel.
            LandaLiaLog.debug("JayaAudioManagerAECPARAM: User select aec mode=" + aecMode);
            LandaLiaLog.debug("JayaAudioManagerAECPARAM: AudioManager mode="
                    + audioManager.getMode());
        } else {
            LandaLiaLog.debug("AECPARAM: User has not selected an aec mode");
            // 读取用户设置的audiomode
            setAudioManagerMode(LandaLiaTest.GetAudioManagerMode());

            // This branch never calls setAudioStreamType, so s_StreamType keeps whatever an
            // earlier call stored, or -1 if none did.
            String deviceKey = BuildInfo.getDeviceManufacturer() + "-" + BuildInfo.getDeviceModel();
            AecSetting defaultAec = blackList.get(deviceKey);
            if (defaultAec == null) {
                defaultAec = new AecSetting("DEVSET-DEFAULT", 0, 2, 1, 0, 0);
            }

            LandaLiaLog.debug("JayaAudioManagerdefaultAec, "
                    + " aecMode=" + defaultAec.aecMode + " device=" + defaultAec.device
                    + " captureSource=" + defaultAec.captureSource + " renderType="
                    + defaultAec.renderType + " audioManagerMode=" + defaultAec.audioManagerMode);
        }
    }

    /**
     * A null context is logged and ignored, and nothing is registered.
     */
    public static void registerHeadsetPlugReceiver(Context context) {

        if (context == null) {
            LandaLiaLog.error("JayaAudioManagerregisterHeadsetPlugReceiver unll context");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(android.bluetooth.BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        KeepAliveScheduler.registerReceiver(context, headsetPlugReceiver, filter);
        // This applies the routing for the headsets already connected right away, instead of
        // waiting for the next plug or connection broadcast.
        headsetPlugReceiver.setSpeakerPhoneOn();
    }

    /**
     * The receiver listens for the framework's volume-changed broadcast action, given here as a
     * literal string.
     */
    public static void registerVolumeChangeReceiver(Context context) {
        if (context == null) {
            LandaLiaLog.error("JayaAudioManagerregisterVolumeChangeReceiver unll context");
            return;
        }
        // registerVolumeChangeReceiver
        IntentFilter volumeFilter = new IntentFilter();
        volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        KeepAliveScheduler.registerReceiver(context, volumeChangeReceiver, volumeFilter);
    }

    /**
     * The mode is stored first, for the log in updateAudioStreamType, then applied through the
     * AudioManager from APP.getContext() rather than from any caller's context.
     */
    public static void setAudioManagerMode(int mode) {
        s_StreamMode = mode;
        Context context = APP.getContext();
        final AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(mode);
        LandaLiaLog.debug(
                "JayaAudioManagerAECPARAM: [YUNKONG AEC] AudioManager mode=" + audioManager.getMode());
    }

    /**
     * Stores the type that every volume path here uses, then re-applies that stream's volume at
     * once.
     */
    public static void setAudioStreamType(int streamType) {
        s_StreamType = streamType;
        updateAudioStreamType();
    }

    /**
     * Any exception from unregistering, for example after an earlier unregister, is printed and
     * swallowed, so callers never see it.
     */
    public static void unregisterHeadsetPlugReceiver(Context context) {
        if (context == null) {
            LandaLiaLog.error("JayaAudioManagerunregisterHeadsetPlugReceiver unll context");
            return;
        }
        try {
            KeepAliveScheduler.unregisterReceiver(context, headsetPlugReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as unregisterHeadsetPlugReceiver, but for the volume receiver.
     */
    public static void unregisterVolumeChangeReceiver(Context context) {
        if (context == null) {
            LandaLiaLog.error("JayaAudioManagerunregisterVolumeChangeReceiver unll context");
            return;
        }
        // unregisterVolumeChangeReceiver
        try {
            KeepAliveScheduler.unregisterReceiver(context, volumeChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateAudioStreamType() {
        LandaLiaLog.debug("JayaAudioManagerupdateAudioStreamType enter" + "Set StreamMode:" +
                s_StreamMode + " Set StreamType:" + s_StreamType);
        Context context = APP.getContext();
        final AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to the value it already has, with flags 0. Types 0 and 3 map to the
        // voice-call and music streams; any other value, including -1, only logs.
        if (s_StreamType == 0) {
            audioManager.setStreamVolume(audioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamVolume(audioManager.STREAM_VOICE_CALL), 0);
        } else if (s_StreamType == 3) {
            audioManager.setStreamVolume(audioManager.STREAM_MUSIC,
                    audioManager.getStreamVolume(audioManager.STREAM_MUSIC), 0);
        }
        LandaLiaLog.debug("JayaAudioManagerGet StreamMode:" + audioManager.getMode() + " " +
                "updateAudioStreamType exit");
    }

    /**
     * Recomputes speaker routing on demand through the shared receiver instance, without any
     * broadcast.
     */
    public static void updateSpeakerPhoneOn() {
        LandaLiaLog.debug("JayaAudioManagerupdateSpeakerPhoneOn");
        headsetPlugReceiver.setSpeakerPhoneOn();
    }

    /**
     * aec自定义黑名单
     */
    public static final HashMap<String, AecSetting> HardBlackList =
            new HashMap<String, AecSetting>() {
                {
                    // This is an anonymous HashMap subclass filled by an instance initializer when
                    // the class loads. It is read only when initAec gets selected true and aecMode
                    // 0.
                    put("vivo-vivo X7", new AecSetting("vivo-vivo X7", 0, 0, 1, 3, 0));
                }
            };


    /**
     * "vivo-vivo X7" appears here and in HardBlackList with different values, so the branch
     * initAec takes decides which entry is read.
     */
    public static final HashMap<String, AecSetting> blackList = new HashMap<String, AecSetting>() {
        {
            put("Xiaomi-MI 6X",
                    new AecSetting("Xiaomi-MI 6X", 1, 2, 1, 0, 0));

            put("OPPO-OPPO R9s Plus",
                    new AecSetting("OPPO-OPPO R9s Plus", 0, 2, 1, 0, 0));

            put("vivo-vivo X7",
                    new AecSetting("vivo-vivo X7", 1, 2, 1, 3, 0));

            put("HUAWEI-AGS-W09",
                    new AecSetting("HUAWEI-AGS-W09", 0, 2, 1, 0, 0));

            put("Xiaomi-Redmi 4X",
                    new AecSetting("Xiaomi-Redmi 4X", 0, 2, 1, 0, 0));

            put("LENOVO-Lenovo A808t",
                    new AecSetting("LENOVO-Lenovo A808t", 1, 2, 1, 3, 0));

            put("Xiaomi-Mi Note 3",
                    new AecSetting("Xiaomi-Mi Note 3", 0, 2, 1, 0, 0));

            put("OPPO-OPPO R11",
                    new AecSetting("OPPO-OPPO R11", 0, 2, 1, 0, 0));

            put("HUAWEI-VTR-AL00",
                    new AecSetting("HUAWEI-VTR-AL00", 0, 2, 1, 0, 0));

            put("HUAWEI-EVA-AL00",
                    new AecSetting("HUAWEI-EVA-AL00", 0, 2, 1, 0, 0));

            put("HUAWEI-BTV-W09",
                    new AecSetting("HUAWEI-BTV-W09", 0, 2, 1, 0, 0));

            put("Xiaomi-Redmi Note 5",
                    new AecSetting("Xiaomi-Redmi Note 5", 1, 2, 1, 0, 0));

            put("samsung-SM-P555C",
                    new AecSetting("samsung-SM-P555C", 1, 2, 2, 0, 0));

            put("samsung-SM-G9350",
                    new AecSetting("samsung-SM-G9350", 1, 2, 2, 0, 0));

            put("HUAWEI-PRA-AL00X",
                    new AecSetting("HUAWEI-PRA-AL00X", 0, 2, 1, 0, 0));

            put("Xiaomi-Redmi Note 4X",
                    new AecSetting("Xiaomi-Redmi Note 4X", 0, 2, 1, 0, 0));
            put("samsung-SM-C9000",
                    new AecSetting("samsung-SM-C9000", 0, 2, 1, 0, 0));

            put("vivo-vivo X9i",
                    new AecSetting("vivo-vivo X9i", 0, 2, 1, 0, 0));

            put("OPPO-N5117",
                    new AecSetting("OPPO-N5117", 0, 2, 1, 3, 0));

        }
    };

    /**
     * -1 means no mode or stream set yet. Until setAudioStreamType runs, the volume callbacks give
     * the default reply, and the volume receiver never matches a broadcast.
     */
    private static int s_StreamMode = -1;
    private static int s_StreamType = -1;
    /**
     * A single shared instance is used so that unregisterHeadsetPlugReceiver removes the same
     * object that was registered.
     */
    private static final HeadsetPlugReceiver headsetPlugReceiver = new HeadsetPlugReceiver();
    // getVolumeCallback比例
    public static final JniMsgManager.JniMsgCallback getVolumeCallback =
            new JniMsgManager.JniMsgCallback() {
                @Override
                public JniMsgManager.JniMsg onJniMsg(JniMsgManager.JniMsg jniMsg) {
                    // This answers only speaker-volume queries, and only after a stream type is
                    // stored. It reads that stream's current and maximum volume.
                    if (jniMsg.type == JniMsgManager.JniMsg.Upward_Msg_Get_System_SpeakerVolume && s_StreamType != -1) {
                        Context context = APP.getContext();
                        final AudioManager audioManager =
                                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        int streamVolume = audioManager.getStreamVolume(s_StreamType);
                        int streamMaxVolume = audioManager.getStreamMaxVolume(s_StreamType);
                        // The ratio is rounded to two decimals. With volume 7 of a maximum of 15,
                        // 7/15 is about 0.4667; times 100 that is 46.67, which rounds to 47, so
                        // the reply is 0.47.
                        float volume =
                                Math.round(((float) streamVolume / (float) streamMaxVolume) * 100) / 100.0f;
                        return new JniMsgManager.JniMsg(
                                JniMsgManager.JniMsg.Upward_Msg_Get_System_SpeakerVolume,
                                JniMsgManager.JniMsg.JniMsgObjType_F32,
                                Float.valueOf(volume));
                    }
                    // Any other message type, or a request before a stream type is set, gets a
                    // type 4 reply with objType -1 and payload 0.
                    return new JniMsgManager.JniMsg(JniMsgManager.JniMsg.Upward_Msg_Get_System_SpeakerVolume, JniMsgManager.JniMsg.JniMsgObjType_Err, 0);
                }
            };

    // setVolumeCallback
    public static final JniMsgManager.JniMsgCallback setVolumeCallback =
            new JniMsgManager.JniMsgCallback() {
                @Override
                public JniMsgManager.JniMsg onJniMsg(JniMsgManager.JniMsg jniMsg) {
                    // A set request also needs a float payload; any other object type goes to the
                    // error reply below.
                    if (jniMsg.type == JniMsgManager.JniMsg.Upward_Msg_Set_System_SpeakerVolume
                            && jniMsg.objType == JniMsgManager.JniMsg.JniMsgObjType_F32 && s_StreamType != -1) {
                        Context context = APP.getContext();
                        final AudioManager audioManager =
                                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        Float volume = (Float) jniMsg.obj;
                        int streamMaxVolume = audioManager.getStreamMaxVolume(s_StreamType);
                        // volume is a 0..1 ratio of the stream's max volume
                        int streamVolume = (int) (volume * streamMaxVolume);
                        audioManager.setStreamVolume(s_StreamType, streamVolume, 4);
                        // The reply echoes the requested ratio, not the truncated level that was
                        // actually set.
                        return new JniMsgManager.JniMsg(
                                JniMsgManager.JniMsg.Upward_Msg_Set_System_SpeakerVolume, JniMsgManager.JniMsg.JniMsgObjType_F32, volume);
                    }
                    return new JniMsgManager.JniMsg(JniMsgManager.JniMsg.Upward_Msg_Get_System_SpeakerVolume, JniMsgManager.JniMsg.JniMsgObjType_Err, 0);
                }
            };
    /**
     * 声音接收机
     */
    // VolumeBroadcastReceiver
    private static final VolumeBroadcastReceiver volumeChangeReceiver =
            new VolumeBroadcastReceiver();

    public static class VolumeBroadcastReceiver extends BroadcastReceiver {
        private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
        private static final String EXTRA_VOLUME_STREAM_TYPE =
                "android.media.EXTRA_VOLUME_STREAM_TYPE";

        /**
         * A private constructor means the static volumeChangeReceiver is the only instance, which
         * lets register and unregister pair up.
         */
        private VolumeBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                // The extra names the stream whose volume changed; a broadcast without it reads as
                // -1.
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                // Only changes to the stream stored by setAudioStreamType are forwarded, and the
                // ratio uses the same two-decimal rounding as getVolumeCallback.
                if (streamType == s_StreamType) {
                    AudioManager audioManager =
                            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int streamVolume = audioManager.getStreamVolume(streamType);
                    int streamMaxVolume = audioManager.getStreamMaxVolume(streamType);
                    float volume =
                            Math.round(((float) streamVolume / (float) streamMaxVolume) * 100) / 100.0f;
                    JniMsgManager.JniMsg jniMsg = new JniMsgManager.JniMsg(JniMsgManager.JniMsg.Downward_Msg_Audio_VolumeUpdate,
                            JniMsgManager.JniMsg.JniMsgObjType_F32, Float.valueOf(volume));
                    // The update is pushed down to the native side as an unrequested message,
                    // unlike the callbacks, which only answer requests.
                    JniMsgManager.instence().msgToJni(jniMsg);
                }
            }
        }
    }

    /**
     * 接收有线耳机插拔与蓝牙耳机连接状态的广播
     * 耳机连接时关闭扬声器，断开时打开扬声器
     * 有线耳机插拔时会发出通知
     */
    public static class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing "state" extra reads as 0 and is treated as unplugged. Values other
                // than 0 and 1 change nothing.
                int state = intent.getIntExtra("state", 0);
                if (state == 0) {
                    // 拔出
                    audioManager.setSpeakerphoneOn(true);
                    StatusChangeNotification.getInstance().notifyHeadsetPlugOff();
                    LandaLiaLog.debug(
                            "JayaAudioManagerisSpeakerphoneOn: " + audioManager.isSpeakerphoneOn());
                } else if (state == 1) {
                    // 耳机
                    audioManager.setSpeakerphoneOn(false);
                    StatusChangeNotification.getInstance().notifyHeadsetPlugOn();
                    LandaLiaLog.debug(
                            "JayaAudioManagerisSpeakerphoneOn" + audioManager.isSpeakerphoneOn());
                }

            } else if (intent
                    .getAction()
                    .equals(android.bluetooth.BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                LandaLiaLog.debug(
                        "JayaAudioManagerintent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED");
                // A missing EXTRA_STATE defaults to connected. Any other state, including
                // connecting or disconnecting, takes the else branch and turns the speaker back
                // on.
                int status =
                        intent.getIntExtra(
                                BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_CONNECTED);
                if (status == BluetoothHeadset.STATE_CONNECTED) {
                    audioManager.setSpeakerphoneOn(false);

                    // SCO is used when the device reports it can run outside a call; otherwise
                    // routing falls back to A2DP.
                    if (audioManager.isBluetoothScoAvailableOffCall()) {
                        audioManager.setBluetoothScoOn(true);
                    } else {
                        audioManager.setBluetoothA2dpOn(true);
                    }
                } else {
                    // The same check picks which Bluetooth path to turn off, matching the one the
                    // connected branch would have turned on.
                    if (audioManager.isBluetoothScoAvailableOffCall()) {
                        audioManager.setBluetoothScoOn(false);
                    } else {
                        audioManager.setBluetoothA2dpOn(false);
                    }

                    audioManager.setSpeakerphoneOn(true);
                }
            }
        }

        /**
         * The speaker goes on only when no wired headset, SCO link or A2DP link is active. Any one
         * of them being active turns it off.
         */
        public void setSpeakerPhoneOn() {
            Context context = APP.getContext();
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isWiredHeadsetOn()
                    || audioManager.isBluetoothScoOn()
                    || audioManager.isBluetoothA2dpOn()) {
                LandaLiaLog.error("JayaAudioManagersetSpeakerPhoneOn:false");
                audioManager.setSpeakerphoneOn(false);
            } else {
                LandaLiaLog.error("JayaAudioManagersetSpeakerPhoneOn:true");
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }
}
