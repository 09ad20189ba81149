/*
 * Plugin name and version strings for the push plugin, kept as static constants.
 */
package com.tencent.meldatia.honor;

public class MeldaTiaHonorConstants {
    public static final String TIM_HONOR_PUSH_PLUGIN_NAME = "tim_honor_push_plugin";
    public static final String TIM_HONOR_PUSH_PLUGIN_VERSION = "8.8.7009";
}
