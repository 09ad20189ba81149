/*
 * Declares the fixed name and version strings that identify the Huawei push plugin.
 */
package com.tencent.meldatia.huawei;

public class MeldaTiaHuaWeiConstants {

    public static final String TIM_HUAWEI_PUSH_PLUGIN_VERSION = "8.8.7009";

    public static final String TIM_HUAWEI_PUSH_PLUGIN_NAME = "tim_huawei_push_plugin";

}
