/*
 * A mutable record of one user consent action, filled in through chained setters that each return
 * the same instance and then passed to AgreeManager by one of the report methods. The policy code,
 * hash, version, page and action can be changed from outside only through those setters, while
 * organization, user ID, user type and event time are internal. Event time defaults to the moment
 * the record is created, and the extra-info map is later sent by AgreeReporter as one nested JSON
 * string.
 */
package com.tencent.qmethod.monitor.ext.agree

/**
 * 用户同意记录
 */
class AgreeRecord {
    /**
     * Policy types are four-digit string codes, while user types and actions are ints; the setters
     * below accept any value and never check it against these constants.
     */
    companion object {

        /**
         * 隐私政策。
         */
        const val POLICY_TYPE_PRIVACY_POLICY = "0001"

        /**
         * 软件功能权限使用扩展政策条款。
         */
        const val POLICY_TYPE_EXTERN_FUNCTION = "0002"

        /**
         * 授权个性化推荐。
         */
        const val POLICY_TYPE_NEED_AGREE_RECOMMEND = "0100"

        /**
         * 授权广告推荐。
         */
        const val POLICY_TYPE_NEED_AGREE_ADVERTISE = "0101"

        /**
         * 授权体验优化改进（如收集使用信息，日志信息），便于向用户提供安全可靠的服务。
         */
        const val POLICY_TYPE_NEED_AGREE_EXP_IMPROVE = "0102"

        /**
         * 授权第三方SDK，便于向用户提供更好的服务。
         */
        const val POLICY_TYPE_NEED_AGREE_THIRD_SHARE = "0103"

        /**
         * 数据跨境传输声明。
         */
        const val POLICY_TYPE_NEED_AGREE_DATA_ACROSS = "0104"

        /**
         * 业务数据&隐私数据处理个性化声明
         */
        const val POLICY_TYPE_PRIVACY_DATA_HANDLE = "1000"

        /**
         * 用户类型：使用已登录的账号
         */
        const val USER_TYPE_ACCOUNT = 1

        /**
         * 用户类型：使用游客模式（尚未登录）
         */
        const val USER_TYPE_GUEST =  2

        /**
         * 动作：不同意
         */
        const val ACTION_DISAGREE = 0

        /**
         * 动作：同意
         */
        const val ACTION_AGREE = 1

        /**
         * 动作：查看
         */
        const val ACTION_VIEW = 2

        /**
         * 动作：提交
         */
        const val ACTION_COMMIT = 3
    }

    /**
     * 所属单位
     */
    internal var organizationId: String? = null

    /**
     * 用户ID
     */
    internal var userId: String? = null

    /**
     * 用户类型，分两类。1：使用已登录的账号；2：使用游客模式（尚未登录）
     */
    internal var userType = 0

    /**
     * 用户同意类型，类型如下：
     * 0001 隐私政策
     * 0002 软件功能权限使用扩展政策条款
     * 0100 授权个性化推荐
     * 0101 授权广告推荐
     * 0102 授权体验优化改进（如收集使用信息，日志信息），便于向用户提供安全可靠的服务
     * 0103 授权第三方SDK，便于向用户提供更好的服务
     * 0104 数据跨境传输声明
     * 1000 业务数据&隐私数据处理个性化声明
     */
    var policyType = ""
        /**
         * The private setter leaves setPolicyType as the only way to change this from outside the
         * class.
         */
        private set

    /**
     * 用户同意记录哈希md5
     */
    var info = ""
        private set

    /**
     * 隐私政策版本号
     */
    var version = ""
        private set

    /**
     * 用户同意时间
     */
    internal var eventTime = System.currentTimeMillis()

    /**
     * 授权页页面路径ID
     */
    var curPage = ""
        private set

    /**
     * 用户操作动作，0 不同意；1 同意；2 查看；3 提交
     */
    var action = 0
        private set

    /**
     * 可扩展信息
     */
    internal val extInfo = hashMapOf<String, String>()

    /**
     * 添加扩展信息，一些不想单独做成字段的参数可以使用该方法打入，后台会统一组装为JsonString上报
     */
    fun putExtraInfo(key: String, value: String): AgreeRecord {
        // A repeated key overwrites the earlier value, so only the last value put for a key is
        // reported.
        extInfo[key] = value
        // Returning the record lets this call chain with the setters.
        return this
    }

    /**
     * 设置用户同意类型
     */
    fun setPolicyType(type: String) = this.apply {
        // apply returns this same record, so calls chain, e.g.
        // AgreeRecord().setPolicyType(POLICY_TYPE_PRIVACY_POLICY).setAction(ACTION_AGREE).
        this.policyType = type
    }

    /**
     * 设置用户同意记录哈希md5
     */
    fun setPolicyInfo(info: String) = this.apply {
        // Stored as given: no hash is computed here.
        this.info = info
    }

    /**
     * 隐私政策版本号
     */
    fun setPolicyVersion(version: String) = this.apply {
        this.version = version
    }

    /**
     * 授权页页面路径ID
     */
    fun setCurrentPage(curPage: String) = this.apply {
        this.curPage = curPage
    }

    /**
     * 用户操作动作，0 不同意；1 同意；2 查看；3 提交
     */
    fun setAction(action: Int) = this.apply {
        // AgreeReporter writes this int unchanged as "action", so any value outside 0 to 3 is
        // still sent.
        this.action = action
    }

    /**
     * 上报用户使用账号授权动作，推荐在以下情况上报：
     * 1、登录成功后 2、绑定账号成功后
     * @param account 授权后使用的账号，这里是账号ID
     * 内部会判断版本号是否更新，以确认是否需要上报App版本号
     */
    fun reportAccount(account: String) {
        // The record is reported first and the app-version check for the same account runs after
        // it.
        AgreeManager.reportAccount(account, this)
        AgreeManager.reportAccountAppVersionIfUpdated(account)
    }

    /**
     * 上报登录用户第一次同意动作
     */
    fun reportAccountAfterLogin() {
        // Unlike reportAccount, this passes no account ID and runs no app-version check.
        AgreeManager.reportAccountAfterLogin(this)
    }

    /**
     * 上报用户使用游客模式授权动作（以游客身份同意，尚未登录）
     * @param guestId 授权后使用的游客模式标识
     */
    fun reportGuest(guestId: String) {
        // No app-version check follows a guest report.
        AgreeManager.reportGuest(guestId, this)
    }
}
