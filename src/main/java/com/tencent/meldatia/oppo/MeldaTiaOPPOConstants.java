/*
 * Declares the fixed name and version strings that identify the OPPO push plugin.
 */
package com.tencent.meldatia.oppo;

public class MeldaTiaOPPOConstants {

    public static final String TIM_OPPO_PUSH_PLUGIN_VERSION = "8.8.7009";

    public static final String TIM_OPPO_PUSH_PLUGIN_NAME = "tim_oppo_push_plugin";

}
