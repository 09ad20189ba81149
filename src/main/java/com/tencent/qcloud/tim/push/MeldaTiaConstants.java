/*
 * Shared constants for the push module: preference and map keys, service method names, error
 * codes, status and event values, and bit flags. MeldaTiaEntry reads the report keys and
 * ERR_INVALID_PARAM when it unpacks service calls, so renaming a key string changes what callers
 * must put in their maps. Some groups are bit masks meant to be combined with OR, while others are
 * plain enumerations.
 */
package com.tencent.qcloud.tim.push;

public class MeldaTiaConstants {
    //云端配置相关
    public static final String CUSTOM_MELDATIA_CONFIGS = "custom_meldatia_configs";

    //tim push sdk相关信息
    public static final long TIM_PUSH_ABILITY = 512L;
    /**
     * Equals 2 to the 36th, a single set bit beyond int range, so it must stay long;
     * TIM_PUSH_ABILITY above is likewise a single bit, 2 to the 9th.
     */
    public static final long TIM_PUSH_SDK_ABILITY = 68719476736L;
    public static final String TPUSH_PREFERENCE = "tpush_preference";
    public static final String PUSH_TOKEN_KEY = "pushTokenKey";
    public static final String NOTIFICATION_FROM_ONLINE_MESSAGE = "online_message";
    public static final String FCM_PUSH_REPORT_URL_KEY = "IMReportURL";
    public static final String CONTEXT = "context";
    public static final long TUIVOIPEXTENSION_PUSH = 3L;
    public static final int PUSH_SDK_TYPE = 0x01;
    public static final int RUNNING_SCENE_UNKNOWN = 0;
    /**
     * Scene values are the separate bits 2 and 4, so the mixed scene below is their OR, 6, and a
     * scene can be tested with a bitwise AND; 0 means no bit is set.
     */
    public static final int RUNNING_SCENE_IN_IM_APP = 1 << 1;
    public static final int RUNNING_SCENE_IN_PUSH_APP = 1 << 2;
    public static final int RUNNING_SCENE_IN_MIXED_APP = RUNNING_SCENE_IN_IM_APP | RUNNING_SCENE_IN_PUSH_APP;
    /**
     * Registration status uses -1 for the unregistered state, so it stays distinct from 0 for
     * success and 1 for failure.
     */
    public static final int PUSH_STATUS_UNREGISTERED = -1;
    public static final int PUSH_STATUS_REGISTER_SUCCESS = 0;
    public static final int PUSH_STATUS_REGISTER_FAILED = 1;

    //错误码
    public static final int ERR_INVALID_PARAM = 800000;
    public static final int ERR_NOT_LOGINED = 800001;
    public static final int ERR_INVALID_SDK_APPID = 800002;
    public static final int ERR_REGISTER_PUSH_INIT_FAILED = 800003;
    public static final int ERR_REGISTER_PUSH_CONNECT_FAILED = 800004;
    public static final int ERR_REGISTER_PUSH_FAILED_BUILT_IN_DEVICE = 800005;
    public static final int ERR_REGISTER_PUSH_FAILED_TRY_FCM = 800006;
    public static final int ERR_REGISTER_PUSH_FAILED_DETECT_CHANNELS = 800007;
    public static final int ERR_REGISTER_PUSH_FAILED_TIMEOUT = 800008;
    public static final int ERR_REGISTER_TOKEN_EMPTY = 800009;
    public static final int ERR_SET_PUSH_TOKEN_FAILED = 800010;
    public static final int ERR_DISABLE_AUTO_REGISTER_PUSH_FAILED = 800011;
    public static final int ERR_DISABLE_REQUEST_POST_NOTIFICATION_PERMISSION_FAILED = 800012;
    public static final int ERR_CREATE_NOTIFICATION_CHANNEL_FAILED = 800013;
    public static final int ERR_SET_PUSH_CONFIG_FAILED = 800014;
    public static final int ERR_CALL_EXPERIMENTAL_API_FAILED = 800015;
    public static final int ERR_SET_APP_LANGUAGE_FAILED = 800016;
    public static final int ERR_HTTPS_REQUEST_FAILED = 800017;
    public static final String EMPTY_PUSH_TOKEN_KEY = "empty_token";

    public static final int PUSH_MESSAGE_CLICKED = 0;
    public static final int PUSH_MESSAGE_RECEIVED = 1;
    public static final int PUSH_ONLINE_MESSAGE_CLICKED = 2;

    //FCM相关
    public static final String PREFERENCE_PLATFORM = "preference_platform";
    public static final String FCM_PUSH_INTENT_KEY = "fcmPushIntentKey";
    public static final String FCM_METHOD_PARSE_PUSH_INTENT = "parseFCMPushIntent";

    public static final int PUSH_CHANNEL_TYPE_SPECIFIED_BY_APP = 1;//APP指定的厂商通道
    public static final int PUSH_CHANNEL_TYPE_BUILT_IN_DEVICE = 2;//内置设备支持的厂商通道
    public static final int PUSH_CHANNEL_TYPE_OTHERS = 3;//其他可用的第三方厂商通道
    public static final int PUSH_CHANNEL_TYPE_TRY_FCM = 4;//使用FCM

    //离线推送上报相关
    public static final String PUSH_REPORT_URL_KEY = "url";
    public static final String PUSH_REPORT_PUSHID_KEY = "pushId";
    public static final String PUSH_REPORT_TIME_KEY = "time";
    public static final String PUSH_REPORT_EVENT_TYPE_KEY = "type";
    public static final String PUSH_REPORT_EVENT_LIST_KEY = "eventList";
    public static final String PUSH_REPORT_PUSH_MESSAGE_DATA = "reportPushMessageData";

    //SDK上报相关
    public static final long PUSH_SDK_EVENT_INIT = 0x01;
    public static final long PUSH_SDK_EVENT_CHANNEL = 0x02;
    public static final long PUSH_SDK_EVENT_REPORT_INFO = 0x04;
    public static final long PUSH_SDK_EVENT_REPORT_INFO_TYPE = 1;
    public static final long PUSH_SDK_EVENT_REPORT_INFO_SUBTYPE = 1;
    public static final long PUSH_SDK_RUN_ON_NATIVE = 1;
    public static final long PUSH_SDK_RUN_ON_UNIAPP = 2;
    public static final long PUSH_SDK_RUN_ON_DONUT = 3;
    public static final long PUSH_SDK_RUN_ON_FLUTTER = 4;
    public static final long PUSH_SDK_RUN_ON_REACT = 5;
    public static final long PUSH_SDK_RUN_ON_UNREAL_ENGINE = 6;
    public static final long PUSH_SDK_RUN_ON_UNITY = 7;

    public static final long PUSH_TOKEN_TYPE_FAILED = 0x0b;
    public static final long PUSH_TOKEN_TYPE_BUILT_IN_DEVICE = 0x0c;
    public static final long PUSH_TOKEN_TYPE_OTHERS = 0x0d;
    public static final long PUSH_TOKEN_TYPE_FCM_DATA = 0x0e;

    public static final String TIM_PUSH_SDK_VERSION = "8.8.7010";
}
