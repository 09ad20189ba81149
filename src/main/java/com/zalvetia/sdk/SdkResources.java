/*
 * Holds Android resource IDs as static int fields, with one nested class per resource type, so SDK
 * code can refer to layouts, views, drawables and animations by name.
 */
package com.zalvetia.sdk;

/**
 * SDK使用的资源ID
 */
public final class SdkResources {
    /**
     * Private constructors here and in each nested class keep these holders from being
     * instantiated.
     */
    private SdkResources() {}

    /**
     * Layout IDs. They must match the IDs of the layouts actually packaged, or lookups resolve to
     * the wrong resource or to none.
     */
    public static final class layout {
        private layout() {}

        /**
         * The fields are not final, so code can reassign them at runtime; otherwise each keeps the
         * fixed hex value given here.
         */
        public static int layout_shanyan_loading_item = 0x7f0c0031;
        public static int layout_shanyan_login = 0x7f0c0032;
        public static int layout_shanyan_navigationbar_item = 0x7f0c0033;
        public static int layout_shanyan_privacy = 0x7f0c0034;
        public static int layout_shanyan_privacy_item = 0x7f0c0035;
    }

    /**
     * View IDs, twenty consecutive values, for lookups such as findViewById.
     */
    public static final class id {
        private id() {}

        public static int login_view_baseweb_webview = 0x7f0900c4;
        public static int login_view_bt_one_key_login = 0x7f0900c5;
        public static int login_view_identify_tv = 0x7f0900c6;
        public static int login_view_loading = 0x7f0900c7;
        public static int login_view_loading_parent = 0x7f0900c8;
        public static int login_view_log_image = 0x7f0900c9;
        public static int login_view_login_boby = 0x7f0900ca;
        public static int login_view_login_layout = 0x7f0900cb;
        public static int login_view_navigationbar_back = 0x7f0900cc;
        public static int login_view_navigationbar_back_root = 0x7f0900cd;
        public static int login_view_navigationbar_include = 0x7f0900ce;
        public static int login_view_navigationbar_title = 0x7f0900cf;
        public static int login_view_privacy_checkbox = 0x7f0900d0;
        public static int login_view_privacy_checkbox_rootlayout = 0x7f0900d1;
        public static int login_view_privacy_include = 0x7f0900d2;
        public static int login_view_privacy_layout = 0x7f0900d3;
        public static int login_view_privacy_text = 0x7f0900d4;
        public static int login_view_shanyan_navigationbar_root = 0x7f0900d5;
        public static int login_view_shanyan_privacy_rootlayout = 0x7f0900d6;
        public static int login_view_tv_per_code = 0x7f0900d7;
    }

    /**
     * Drawable IDs, twelve consecutive values.
     */
    public static final class drawable {
        private drawable() {}

        public static int umcsdk_check_image = 0x7f080099;
        public static int umcsdk_load_dot_white = 0x7f08009a;
        public static int umcsdk_login_btn_bg = 0x7f08009b;
        public static int umcsdk_mobile_logo = 0x7f08009c;
        public static int umcsdk_return_bg = 0x7f08009d;
        public static int umcsdk_shanyan_authbackground = 0x7f08009e;
        public static int umcsdk_shanyan_btn_normal = 0x7f08009f;
        public static int umcsdk_shanyan_btn_press = 0x7f0800a0;
        public static int umcsdk_shanyan_loading_bg = 0x7f0800a1;
        public static int umcsdk_shanyan_progress_anim = 0x7f0800a2;
        public static int umcsdk_shanyan_progress_bar_states = 0x7f0800a3;
        public static int umcsdk_uncheck_image = 0x7f0800a4;
    }

    /**
     * A single animation ID.
     */
    public static final class anim {
        private anim() {}

        public static int umcsdk_anim_loading = 0x7f010022;
    }
}
