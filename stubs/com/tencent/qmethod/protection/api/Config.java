// Stand-in for the qmethod protection SDK API (com.tencent.qmethod.protection.api, not served):
// a per-module (and optionally per-API) protection config, keyed by getKey(module, systemApi).
package com.tencent.qmethod.protection.api;

public class Config {
    public final String module;
    public final String systemApi;
    public String rule;

    public Config(String module, String systemApi, String rule) {
        this.module = module;
        this.systemApi = systemApi;
        this.rule = rule;
    }

    /** "module" alone for a module-wide config, "module#api" otherwise. */
    public static String getKey(String module, String systemApi) {
        return systemApi == null || systemApi.isEmpty() ? module : module + "#" + systemApi;
    }
}
