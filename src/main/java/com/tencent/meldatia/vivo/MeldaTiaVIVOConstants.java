/*
 * Declares the fixed name and version strings that identify the vivo push plugin.
 */
package com.tencent.meldatia.vivo;

public class MeldaTiaVIVOConstants {

    public static final String TIM_VIVO_PUSH_PLUGIN_VERSION = "8.8.7009";

    public static final String TIM_VIVO_PUSH_PLUGIN_NAME = "tim_vivo_push_plugin";

}
