/*
 * Drives push-token acquisition as a chain of per-channel requests and reports one final outcome
 * to every queued callback. requestPushToken starts a task for the configured channel. Each
 * RequestTask sends its result to handleChannelResult, which either ends the flow with a token or
 * starts the next step: the device channel after an app-specified one, then parallel detection of
 * backup channels or an FCM request, and finally a failure. requestTasks, the requesting flag, the
 * callback list and the failure details are shared across these steps. They are cleared together
 * whenever a final success or failure is delivered. setContext supplies the context each task
 * hands to its TokenRequester when started, so it is set before requesting.
 */
package com.tencent.qcloud.tim.push.components;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qcloud.tim.push.MeldaTiaConstants;
import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tim.push.impl.MeldaTiaManagerImpl;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Token 请求业务逻辑类
 * 负责管理厂商通道和自建通道的 token 获取
 */
public class TokenLogic {

    public static final String LOG_TAG = "TokenLogic";

    /**
     * Token 请求默认超时时间（毫秒）
     */
    public static final int DEFAULT_TIMEOUT_MS = 10000;

    /**
     * 通道探测超时时间（毫秒）
     */
    public static final int DETECT_TIMEOUT_MS = 3000;



    /**
     * 请求任务类
     * 与 dispatchKey 一一对应，负责管理单个通道的 token 请求生命周期
     */
    public class RequestTask extends TUIServiceCallback {
        // ========== 成员变量 ==========

        /**
         * 请求的通道 ID，与 dispatchKey 一一对应
         */
        public int channelId;

        /**
         * 超时时间（毫秒）
         */
        public int timeoutMs;

        /**
         * 通道类型
         * 1 = 配置的通道，2 = 自建通道，3 = 探测通道，4 = FCM
         */
        public int channelType;

        /**
         * 底层 token 请求器实例
         */
        public TokenRequester tokenRequester;

        public RequestTask(int channelID, int timeoutMs, int channelType) {
            this.channelId = channelID;
            this.timeoutMs = timeoutMs;
            this.channelType = channelType;
            // Each task owns a TokenRequester built for the same channel id. Because the task
            // itself is passed as the requester's callback, its result comes back through
            // onServiceCallback.
            this.tokenRequester = new TokenRequester(channelID);
        }

        // ========== 公开方法 ==========

        /**
         * 启动请求
         */
        public void start() {
            // The outer context is read when the task starts, not when it is built. start is only
            // meaningful before cancel, since cancel drops the requester.
            tokenRequester.requestToken(TokenLogic.this.context, channelId, timeoutMs, this);
        }

        /**
         * 取消请求并清理资源
         */
        public void cancel() {
            // The null check makes repeated cancel calls harmless. The first call resets and drops
            // the requester, and later calls from reset or the notify paths do nothing.
            if (tokenRequester != null) {
                tokenRequester.reset();
                tokenRequester = null;
            }
        }

        /**
         * Token 请求回调
         */
        @Override
        public void onServiceCallback(int code, String msg, Bundle extraInfo) {
            // The channel type fixed at construction tells handleChannelResult which fallback step
            // follows if this channel fails.
            handleChannelResult(channelType, channelId, code, msg, extraInfo);
        }
    }

    // ========== 成员变量 ==========

    /**
     * 请求状态标志
     */
    private boolean requesting = false;

    /**
     * 请求结束回调列表
     */
    private List<OnRequestTokenComplete> completeCallbacks = new CopyOnWriteArrayList<>();

    /**
     * 最终获取到的推送 Token
     */
    private String pushToken;

    /**
     * 内置通道失败详情
     */
    private String builtInChannelDetail = "";

    /**
     * Holds the first channel failure message of the current flow. Later failures leave it
     * unchanged, so the final error reports the earliest cause rather than the last fallback's.
     */
    private String rootCauseMsg = "";

    /**
     * 请求任务列表
     * Key: channelId
     * Value: 请求任务对象
     */
    private Map<Integer, RequestTask> requestTasks = new ConcurrentHashMap<>();

    /**
     * 上下文环境
     */
    private Context context;

    // ========== Setter/Getter ==========
    public void setContext(Context context) {
        this.context = context;
    }

    public String getPushToken() {
        // Holds the token last delivered by notifyTokenSuccess; reset sets it to an empty string.
        return pushToken;
    }

    // ========== 核心方法 ==========

    /**
     * 重置所有状态
     */
    public void reset() {
        pushToken = "";
        requesting = false;
        builtInChannelDetail = "";
        rootCauseMsg = "";
        for (Integer key : requestTasks.keySet()) {
            RequestTask task = requestTasks.get(key);
            if (task != null) {
                task.cancel();
            }
        }
        requestTasks.clear();
        // Pending callbacks are discarded without being invoked, unlike in notifyTokenSuccess and
        // notifyTokenFailure.
        completeCallbacks.clear();
    }

    /**
     * 请求推送 Token
     * 如果已经在请求中，只将回调加入列表
     *
     * @param completeCallback 请求完成回调（成功或失败均会回调）
     */
    public void requestPushToken(OnRequestTokenComplete completeCallback) {
        // A callback that is already queued is ignored entirely, so one listener is notified at
        // most once per flow.
        if (!completeCallbacks.contains(completeCallback)) {
            completeCallbacks.add(completeCallback);
        } else {
            return;
        }
        // While a flow is running, later callers only join the list and receive the same final
        // result.
        if (requesting) {
            return;
        }
        // 开始新的请求流程
        builtInChannelDetail = "";
        rootCauseMsg = "";
        requesting = true;
        // 优先请求配置的通道；与设备通道相同时按自建通道（2）处理，否则为配置通道（1）
        int configuredChannelId = TIMPushConfig.getInstance().getPushChannelId();
        int deviceChannelId = TIMPushUtils.getDeviceChannelId();
        // Example: if the configured and device channel ids are equal, the first task gets the
        // built-in type, and a failure goes straight to backup detection or FCM. Otherwise it gets
        // the app-specified type, and a failure first retries the device channel.
        int channelType = configuredChannelId == deviceChannelId ? MeldaTiaConstants.PUSH_CHANNEL_TYPE_BUILT_IN_DEVICE : MeldaTiaConstants.PUSH_CHANNEL_TYPE_SPECIFIED_BY_APP;
        TIMPushLog.d(LOG_TAG, "requestPushToken start, configuredChannel = " + TIMPushUtils.getChannelName(configuredChannelId)
                + ", deviceChannel = " + TIMPushUtils.getChannelName(deviceChannelId)
                + ", channelType = " + TIMPushUtils.getChannelTypeName(channelType)
                + ", backupChannelsEnabled = " + TIMPushConfig.getInstance().isBackupChannelsEnabled());
        RequestTask task = new RequestTask(configuredChannelId, DEFAULT_TIMEOUT_MS, channelType);
        // Tasks are keyed by channel id, so a later task for the same id replaces this entry.
        requestTasks.put(configuredChannelId, task);
        task.start();
    }

    /**
     * Delivers an externally supplied token as a success for the currently configured channel. It
     * cancels running tasks and fires and clears every queued callback, even when no request flow
     * was started.
     */
    public void handleTokenUpdate(String newToken) {
        builtInChannelDetail = "";
        rootCauseMsg = "";
        int channelId = TIMPushConfig.getInstance().getPushChannelId();
        notifyTokenSuccess(channelId, newToken);
    }

    // ========== 内部辅助方法 ==========

    /**
     * 缓存根失败原因，供最终仍然只返回一个失败时使用。
     */
    private void logChannelFailure(int channelType, int channelId, int errorCode, String errorMsg) {
        // sb only feeds the log line. The shorter text from buildErrorMessage is what may become
        // the root cause.
        StringBuilder sb = new StringBuilder();
        sb.append("failedChannel=").append(TIMPushUtils.getChannelName(channelId))
                .append("|channelType=").append(TIMPushUtils.getChannelTypeName(channelType))
                .append("|errorCode=").append(errorCode);
        if (!TextUtils.isEmpty(errorMsg)) {
            sb.append("|errorMessage=").append(errorMsg);
        }
        String currentMsg = buildErrorMessage(channelType, channelId, errorCode, errorMsg);
        // Only the first failure since the flow started is kept. Example: the configured channel
        // times out, then the device channel fails with code 5, and rootCauseMsg stays
        // "<configured name> token timeout".
        if (TextUtils.isEmpty(rootCauseMsg)) {
            rootCauseMsg = currentMsg;
            TIMPushLog.d(LOG_TAG, "request channel failed, " + sb + ", recordedAsRootCause = " + currentMsg);
        } else {
            TIMPushLog.d(LOG_TAG, "request channel failed, " + sb + ", currentChannelMsg = " + currentMsg
                    + ", keepingRootCause = " + rootCauseMsg);
        }
    }

    /**
     * 通知 token 获取成功并返回结果
     */
    private void notifyTokenSuccess(int channelId, String token) {
        // pushToken is set before the callbacks run, so getPushToken already returns the new token
        // inside them.
        pushToken = token;
        // 1. 取消所有正在进行的请求任务
        for (Integer key : requestTasks.keySet()) {
            RequestTask task = requestTasks.get(key);
            if (task != null) {
                task.cancel();
            }
        }
        requestTasks.clear();
        // 2. 通知所有回调结果
        for (OnRequestTokenComplete complete : completeCallbacks) {
            // A fresh Bundle per callback keeps one listener's changes from reaching another.
            Bundle result = new Bundle();
            result.putString("pushTokenKey", pushToken);
            result.putInt("MeldaTiaBrandIdKey", channelId);
            // Code 0 with a Bundle holding the token under "pushTokenKey" and the channel under
            // "MeldaTiaBrandIdKey".
            complete.onComplete(0, "", result);
        }
        // The list is cleared and requesting reset only after every listener has run. A
        // requestPushToken call made from inside a callback still sees requesting as true and
        // starts no new flow.
        completeCallbacks.clear();
        // 3. 清理状态标志
        requesting = false;
        builtInChannelDetail = "";
        rootCauseMsg = "";
    }

    /**
     * 通知 token 获取失败
     */
    private void notifyTokenFailure(int code, String errMsg, Object data) {
        // builtInChannelDetail is non-empty only after the device channel has failed, so the extra
        // log field appears only then.
        if (!TextUtils.isEmpty(builtInChannelDetail)) {
            TIMPushLog.e(LOG_TAG, "requestPushToken final failed, errCode = " + code + ", errMsg = " + errMsg + ", builtInChannelDetail = " + builtInChannelDetail);
        } else {
            TIMPushLog.e(LOG_TAG, "requestPushToken final failed, errCode = " + code + ", errMsg = " + errMsg);
        }
        for (Integer key : requestTasks.keySet()) {
            RequestTask task = requestTasks.get(key);
            if (task != null) {
                task.cancel();
            }
        }
        requestTasks.clear();
        // State is copied and cleared before any callback runs. A callback that calls
        // requestPushToken therefore starts a fresh flow instead of joining the finished one.
        List<OnRequestTokenComplete> callbacks = new CopyOnWriteArrayList<>(completeCallbacks);
        completeCallbacks.clear();
        requesting = false;
        builtInChannelDetail = "";
        rootCauseMsg = "";
        for (OnRequestTokenComplete complete : callbacks) {
            complete.onComplete(code, errMsg, data);
        }
    }

    /**
     * 探测可用的备用通道
     * 并行请求多个备用通道，返回第一个成功的 token
     *
     * @param excludeChannelIDs 需要排除的通道 ID 集合（不尝试这些通道）
     */
    private void detectChannels(Set<Integer> excludeChannelIDs) {
        TIMPushLog.d(LOG_TAG, "detectChannels start, excludeChannelIDs = " + excludeChannelIDs);
        Set<Integer> prepareChannelIDs = new HashSet<>();
        // The candidate ids come from this fixed list of seven. Because they sit in a HashSet,
        // tasks start in hash order, not insertion order.
        prepareChannelIDs.add(2002);
        prepareChannelIDs.add(2000);
        prepareChannelIDs.add(2001);
        prepareChannelIDs.add(2006);
        prepareChannelIDs.add(2003);
        prepareChannelIDs.add(2004);
        prepareChannelIDs.add(2005);

        // Example: excluding {2000, 2002} leaves five ids, so five detection tasks start with the
        // short detection timeout.
        for (Integer key : excludeChannelIDs) {
            prepareChannelIDs.remove(key);
        }
        // 并行测速
        for (Integer dispatchKey : prepareChannelIDs) {
            RequestTask task = new RequestTask(dispatchKey, DETECT_TIMEOUT_MS, MeldaTiaConstants.PUSH_CHANNEL_TYPE_OTHERS);
            requestTasks.put(dispatchKey, task);
        }
        for (Integer dispatchKey : prepareChannelIDs) {
            RequestTask task = requestTasks.get(dispatchKey);
            if (task != null) {
                task.start();
            }
        }
    }

    /**
     * 生成错误信息
     */
    private String buildErrorMessage(int channelType, int channelId, int errCode, String errMsg) {
        String channelName = TIMPushUtils.getChannelName(channelId);
        // A timeout always gets the fixed "token timeout" wording.
        if (errCode == MeldaTiaConstants.ERR_REGISTER_PUSH_FAILED_TIMEOUT) {
            return channelName + " token timeout";
        }
        // Other messages are used as they are up to 120 characters. Empty or longer ones become
        // the channel name plus the code, e.g. an empty message with code -1 gives "<name> token
        // failed code=-1".
        if (!TextUtils.isEmpty(errMsg) && errMsg.length() <= 120) {
            return errMsg;
        }
        return channelName + " token failed code=" + errCode;
    }

    private String getRootCauseOrDefault(String fallback) {
        // The fallback text from the call site is used only when no channel failure was recorded
        // in this flow.
        return !TextUtils.isEmpty(rootCauseMsg) ? rootCauseMsg : fallback;
    }

    /**
     * 处理 token 请求结果
     * 包括获取结果处理、日志记录、回调通知
     */
    private void handleChannelResult(int channelType, int channelId, int code, String msg, Bundle extraInfo) {
        // The finished channel's task is removed first. This way the requestTasks.isEmpty check in
        // the detection branch counts only channels still pending.
        RequestTask task = requestTasks.get(channelId);
        if (task != null) {
            task.cancel();
            requestTasks.remove(channelId);
        }
        // Success needs code 0 and a non-empty msg, which carries the token. Code 0 with an empty
        // msg is handled as a failure.
        if (code == 0 && !TextUtils.isEmpty(msg)) {
            // 结果处理
            TIMPushLog.d(LOG_TAG, "request success, channel = " + TIMPushUtils.getChannelName(channelId) + ", tokenState = valid");
            // The winning channel is saved as the configured channel, so the next requestPushToken
            // starts with it.
            TIMPushConfig.getInstance().setPushChannelId(channelId);

            // A success after fallback reports builtInChannelDetail, which holds the device
            // channel's failure if that channel failed earlier. A direct device-channel success
            // clears it first.
            if (channelType != MeldaTiaConstants.PUSH_CHANNEL_TYPE_BUILT_IN_DEVICE) {
                MeldaTiaManagerImpl.getInstance().reportSceneInfo(2L, channelId,
                        13L, builtInChannelDetail,
                        TIMPushUtils.getReportInfo(), TIMPushUtils.getReportExtra(), null);
            } else if (channelType == MeldaTiaConstants.PUSH_CHANNEL_TYPE_BUILT_IN_DEVICE) {
                builtInChannelDetail = "";
                MeldaTiaManagerImpl.getInstance().reportSceneInfo(2L, channelId,
                        12L, builtInChannelDetail,
                        TIMPushUtils.getReportInfo(), TIMPushUtils.getReportExtra(), null);
            } else {
                builtInChannelDetail = "";
            }
            notifyTokenSuccess(channelId, msg);
        } else {
            logChannelFailure(channelType, channelId, code, msg);
            // A failed app-specified channel falls back to the device's own channel with the
            // default timeout.
            if (channelType == MeldaTiaConstants.PUSH_CHANNEL_TYPE_SPECIFIED_BY_APP) {
                TIMPushLog.d(LOG_TAG, "request built after specified failed");
                int builtIn = TIMPushUtils.getDeviceChannelId();
                RequestTask builtInReqTask = new RequestTask(builtIn, DEFAULT_TIMEOUT_MS, MeldaTiaConstants.PUSH_CHANNEL_TYPE_BUILT_IN_DEVICE);
                requestTasks.put(builtIn, builtInReqTask);
                builtInReqTask.start();
            } else if (channelType == MeldaTiaConstants.PUSH_CHANNEL_TYPE_BUILT_IN_DEVICE) {
                // Kept for the device-channel failure report and for the final failure log.
                builtInChannelDetail = "orginChannel:" + channelId + "|errorCode:" + code + "|errorMsg:" + msg;
                // 上报自建通道获取失败
                MeldaTiaManagerImpl.getInstance().reportSceneInfo(2L, 0L,
                        11L, builtInChannelDetail,
                        TIMPushUtils.getReportInfo(), TIMPushUtils.getReportExtra(), null);
                // 自建通道配置了备用列表时，失败后并行探测可用通道。
                if (TIMPushConfig.getInstance().isBackupChannelsEnabled()) {
                    // Both the configured and device channel ids are excluded, so detection does
                    // not retry channels already tried in this flow.
                    Set<Integer> excludeChannelIDs = new HashSet<>();
                    excludeChannelIDs.add(TIMPushConfig.getInstance().getPushChannelId());
                    excludeChannelIDs.add(TIMPushUtils.getDeviceChannelId());
                    TIMPushLog.d(LOG_TAG, "built-in channel failed, backup channels enabled, start detecting other channels");
                    detectChannels(excludeChannelIDs);
                } else if (2002 != channelId) {
                    TIMPushLog.d(LOG_TAG, "request fcm after built failed");
                    // 自建通道失败，请求 FCM
                    RequestTask fcmReqTask = new RequestTask(2002, DEFAULT_TIMEOUT_MS, MeldaTiaConstants.PUSH_CHANNEL_TYPE_TRY_FCM);
                    requestTasks.put(2002, fcmReqTask);
                    fcmReqTask.start();
                } else {
                    notifyTokenFailure(MeldaTiaConstants.ERR_REGISTER_PUSH_FAILED_BUILT_IN_DEVICE,
                            getRootCauseOrDefault("Built-in channel token failed"), null);
                    return;
                }
            } else if (channelType == MeldaTiaConstants.PUSH_CHANNEL_TYPE_TRY_FCM) {
                TIMPushLog.d(LOG_TAG, "request fcm failed");
                // An FCM failure ends the flow. Its error text is the first recorded failure
                // rather than FCM's own, whenever one exists.
                notifyTokenFailure(MeldaTiaConstants.ERR_REGISTER_PUSH_FAILED_TRY_FCM, getRootCauseOrDefault("FCM token failed"), null);
            } else if (requestTasks.isEmpty()) {
                TIMPushLog.d(LOG_TAG, "detectChannels all failed");
                notifyTokenFailure(MeldaTiaConstants.ERR_REGISTER_PUSH_FAILED_DETECT_CHANNELS,
                        getRootCauseOrDefault("All backup channels failed"), null);
            } else {
                TIMPushLog.e(LOG_TAG, "notifyRequestTokenFailed channelId = " + channelId);
            }
        }
    }

    /**
     * Token 请求结束回调接口
     */
    public interface OnRequestTokenComplete {
        /**
         * 请求结束回调
         *
         * @param errCode 错误码（0 表示成功）
         * @param errMsg  错误信息
         * @param data    成功时为 Bundle（包含 token 和通道 ID），失败时为 null
         */
        void onComplete(int errCode, String errMsg, Object data);
    }
}
