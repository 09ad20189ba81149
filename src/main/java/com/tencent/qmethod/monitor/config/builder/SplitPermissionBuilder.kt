/*
 * Each call records a split permission, identified by name, in the shared
 * PermissionControlRegistry.instance straight away. submitRule() only returns the current PMonitor
 * config and adds nothing of its own.
 */
package com.tencent.qmethod.monitor.config.builder

import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.config.RuleConfig
import permission.PermissionControlRegistry

/**
 * 拆分权限构造器
 *
 * 用于配置拆分权限与系统权限的绑定关系（bindSystem），以及该拆分权限管控哪些系统API（restrictApi）。
 *
 * @param name 拆分权限名称
 */
class SplitPermissionBuilder internal constructor(val name: String) {

    /**
     * 声明拆分权限绑定的系统权限
     *
     * @param systemPermission 系统权限全称，如 android.permission.READ_PHONE_STATE
     */
    fun bindSystem(systemPermission: String): SplitPermissionBuilder {
        // The map is keyed by system permission, so another builder binding the same one replaces
        // this name.
        PermissionControlRegistry.instance.systemPermissions[systemPermission] = name
        return this
    }

    /**
     * 声明当前拆分权限管控的系统API
     *
     * @param apiModule API 所属模块
     * @param apiName 接口名
     */
    fun restrictApi(apiModule: String, apiName: String): SplitPermissionBuilder {
        PermissionControlRegistry.instance.addApiRestriction(apiModule, apiName, name)
        return this
    }

    /**
     * 设置拆分权限的管控范围
     *
     * @param scope 管控范围
     */
    fun setControlScope(scope: Int): SplitPermissionBuilder {
        // A later call for the same name overwrites the earlier scope.
        PermissionControlRegistry.instance.controlScopes[name] = scope
        return this
    }

    /**
     * 提交规则，返回当前配置
     */
    fun submitRule(): RuleConfig {
        return PMonitor.getConfig()
    }
}
