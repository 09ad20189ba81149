/*
 * Collects consent records and account events, stamps them with the organization id given to
 * initWithOrganizationId, and hands them to AgreeReporter. Records made before login are merged
 * into a stored list; when updateAccount runs, each is reported under the new account and the list
 * is emptied. A stored JSON map of the last user and each account's last reported app version
 * decides when to send an app-version event. Most storage reads and writes run as tasks posted to
 * the main handler, so they run one at a time in the order they were posted.
 */
package com.tencent.qmethod.monitor.ext.agree

import app.memory.Logger2
import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.util.AppInfo as AppGlobals
import com.tencent.qmethod.monitor.base.util.StorageUtil
import com.tencent.qmethod.monitor.report.base.meta.ReportBaseInfo
import org.json.JSONObject

object AgreeManager {

    private const val SAVE_KEY_PENDING_REPORT_AFTER_LOGIN = "AgreeManager"
    private const val SAVE_KEY_LAST_USER_AND_REPORTED_VERSION = "AgreeManager_AppVer"
    private const val KEY_LAST_USER = "lastUser"

    // 在授权事件中，表示注销事件
    private const val AGREE_EVENT_ACCOUNT_UNREGISTER = 1

    // 在授权事件中，表示编辑事件
    private const val AGREE_EVENT_ACCOUNT_UPDATE_APP_VERSION = 2

    const val TAG = "AgreeManager"

    private var organizationId: String = ""
    /**
     * Maps KEY_LAST_USER to the last account, and each account id to the app version last reported
     * for it. It stays empty until the posted load task has run.
     */
    private var lastUserAppInfo: JSONObject = JSONObject()

    @JvmStatic
    fun initWithOrganizationId(organizationId: String) {
        this.organizationId = organizationId
        loadLastAccountUseAppInfo()
    }

    private fun loadLastAccountUseAppInfo() {
        // Deferred to the main handler, so version checks posted after init see the loaded map.
        // Missing or unparsable storage yields an empty map, which makes the first check for any
        // account report.
        Logger2.mainHandler().post {
            lastUserAppInfo =
                try {
                    StorageUtil.readString(AppGlobals.context, SAVE_KEY_LAST_USER_AND_REPORTED_VERSION).let {
                        JSONObject(it)
                    }
                } catch (e: Throwable) {
                    JSONObject()
                }
            if (PMonitor.config.debug) {
                Logger2.info(TAG, "lastUserAppInfo $lastUserAppInfo")
            }
        }
    }

    private fun saveAccountUseAppInfo() {
        StorageUtil.writeString(AppGlobals.context, SAVE_KEY_LAST_USER_AND_REPORTED_VERSION, lastUserAppInfo.toString())
    }

    /**
     * 账号注销时，调用此方法
     *
     */
    @JvmStatic
    fun reportUnRegisterAccount(accountId: String) {
        AgreeReporter.reportAgreeEvent(accountId, AGREE_EVENT_ACCOUNT_UNREGISTER)
    }

    /**
     * 原先的游客态切换为登陆态，需要在登录回调中调用此方法
     *
     * @param account 新账号必填
     */
    @JvmStatic
    fun updateAccount(account: String) {

        Logger2.mainHandler().post {
            loadAgreeList()?.forEach {
                reportAccount(account, it)
            }
            // The clear runs inline in this task, so add tasks already queued behind this one
            // are kept for a later flush.
            clearAgreeList()
        }

        // This posts its own task, which is queued behind the flush task above.
        reportAccountAppVersionIfUpdated(account)


    }

    @JvmStatic
    fun createAgreeRecord() = AgreeRecord()

    /**
     * 仅在非登陆态上报
     *
     * @param guestId
     * @param data
     */
    internal fun reportGuest(guestId: String, data: AgreeRecord) {
        data.userId = guestId
        // Guests are marked with user type 2, while logged-in accounts use 1.
        data.userType = 2
        data.organizationId = organizationId
        AgreeReporter.reportAgreeRecord(data)
    }

    internal fun reportAccount(account: String, data: AgreeRecord) {
        data.userId = account
        data.userType = 1
        data.organizationId = organizationId
        AgreeReporter.reportAgreeRecord(data)
    }

    /**
     * 在非登陆态调用，记录会暂存，登录后调用updateAccount时上报
     *
     * @param data
     */
    internal fun reportAccountAfterLogin(data: AgreeRecord) {
        // The record is only stored here and is sent when updateAccount later flushes the list.
        addAgreeList(mutableListOf(data))
    }

    /**
     * 如果app version 变了，上报一条"编辑"的事件
     */
    internal fun reportAccountAppVersionIfUpdated(lastAccount: String?) {
        Logger2.mainHandler().post {
            if (lastAccount.isNullOrEmpty()) {
                //todo 尝试从本地拿一下账号
                Logger2.debug(TAG, "lastAccount is empty")
                return@post
            }
            val currentAppVersion = ReportBaseInfo.userMeta.appVersion
            // An unset version is skipped without storing anything, so the event is sent once a
            // real version is known.
            if ("unknown" == currentAppVersion) {
                Logger2.debug(TAG, "currentAppVersion is unset")
                return@post
            }
            if (!isAccountAppVersionUpdated(lastAccount, currentAppVersion)) {
                return@post
            }
            AgreeReporter.reportAgreeEvent(lastAccount, AGREE_EVENT_ACCOUNT_UPDATE_APP_VERSION)
        }
    }

    private fun isAccountAppVersionUpdated(account: String, newAppVersion: String): Boolean {
        // Changing the stored last user does not trigger a report by itself; only the per-account
        // version does. For example, if account A is stored at 1.0 and the app moves to 1.1, the
        // first call stores 1.1 and returns true, and later calls return false.
        val oldAccount = lastUserAppInfo.optString(KEY_LAST_USER, "")
        if (PMonitor.config.debug) {
            Logger2.info(TAG, "oldAccount=$oldAccount newAccount=$account")
        }
        if (oldAccount != account) {
            lastUserAppInfo[KEY_LAST_USER] = account
            saveAccountUseAppInfo()
        }

        val oldAppVersion = lastUserAppInfo.optString(account, "")
        if (PMonitor.config.debug) {
            Logger2.info(TAG, "account=$account oldVersion=$oldAppVersion newVersion=$newAppVersion")
        }
        if (oldAppVersion == newAppVersion) {
            return false
        }
        lastUserAppInfo[account] = newAppVersion
        saveAccountUseAppInfo()
        return true
    }

    private fun addAgreeList(addList: List<AgreeRecord>) {
        Logger2.mainHandler().post {
            // Duplicates collapse only as far as AgreeRecord's equality allows, and list order is
            // not kept.
            val finalRecords = HashSet<AgreeRecord>()
            finalRecords.addAll(addList)
            val saveRecords = loadAgreeList()
            //合并到一个set中
            saveRecords?.let {
                finalRecords.addAll(it)
            }
            //写入
            val recordList = finalRecords.toList()
            // With no context, nothing is written and the merged records are dropped.
            AppGlobals.context?.let {
                StorageUtil.writeList(it, SAVE_KEY_PENDING_REPORT_AFTER_LOGIN, recordList)
            }
        }
    }

    private fun loadAgreeList(): List<AgreeRecord>? {
        return StorageUtil.readList(
            AppGlobals.context,
            SAVE_KEY_PENDING_REPORT_AFTER_LOGIN,
            AgreeRecord::class.java
        )
    }

    private fun clearAgreeList() {
        // Clearing writes an empty list rather than removing the key, so loadAgreeList then
        // returns that empty list.
        run {
            //写入
            val recordList = ArrayList<AgreeRecord>()
            AppGlobals.context?.let {
                StorageUtil.writeList(it, SAVE_KEY_PENDING_REPORT_AFTER_LOGIN, recordList)
            }
        }
    }

}

/**
 * This operator lets the code above use bracket assignment on a JSONObject.
 */
private operator fun JSONObject.set(key: String, value: String) {
    put(key, value)
}
