/*
 * Sends the config request only while recvState is active; failures return as a failed Result.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 状态标志激活时向上传器发送配置请求，异常包装进 Result。
 */
private suspend fun FlagSet.pauseCheck(uploader: FileUploader, config: ConfigInfo): kotlin.Result<Unit> {
    return runCatching {
        if (recvState.isActive()) {
            uploader.sendRequest(config)
        }
    }
}
