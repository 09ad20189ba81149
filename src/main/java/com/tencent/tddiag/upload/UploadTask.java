package com.tencent.tddiag.upload;

import com.tencent.cylaza.protocol.ClientInfo;
import com.tencent.cylaza.protocol.ExtQueryInfo;
import com.tencent.cylaza.protocol.TmpCosSecretInfo;
import com.tencent.cylaza.protocol.UploadListener;
import java.util.List;

/**
 * One log-upload job of the CylaZa SDK: what to collect (time window, extra paths, size limit),
 * and the state it gathers on the way (zip, COS object key, multipart id and etags, ticket).
 * It is saved as JSON while pending (see app.support.KeepAliveScheduler) and sent as JSON from
 * other processes to the host; the listener stays in the process that created it.
 */
public final class UploadTask {
    public int uploadType;
    public String label;
    public String summary;
    public String extraInfo;
    public long startTimestamp;
    public long endTimestamp;
    public List<String> extraPathList;
    public List<ExtQueryInfo> queryInfoList;
    public long sizeLimit;
    public boolean includeCache;
    public boolean disableAsyncRetry;
    public transient UploadListener listener;

    public ClientInfo clientInfo;
    public String taskKey;
    public int retryCount;
    public String zipName;
    public long zipSize;
    public String objectKey;
    public String uploadId;
    public String url;
    public TmpCosSecretInfo ticket;
    public String urlPrefix;
    public String tmpPath;
    public int partCount;
    public String[] etagList;
    public transient long packStartTime;
    public transient long uploadStartTime;
    public transient long finishStartTime;

    public UploadListener getListener() { return listener; }
    public void setListener(UploadListener listener) { this.listener = listener; }
    public boolean getDisableAsyncRetry() { return disableAsyncRetry; }
    public void setDisableAsyncRetry(boolean disableAsyncRetry) { this.disableAsyncRetry = disableAsyncRetry; }
    public void setZipSize(long zipSize) { this.zipSize = zipSize; }
    public TmpCosSecretInfo getTicket() { return ticket; }
    public void setTicket(TmpCosSecretInfo ticket) { this.ticket = ticket; }
    public String getUrlPrefix() { return urlPrefix; }
    public void setUrlPrefix(String urlPrefix) { this.urlPrefix = urlPrefix; }
    public String getTmpPath() { return tmpPath; }
    public void setTmpPath(String tmpPath) { this.tmpPath = tmpPath; }
    public int getPartCount() { return partCount; }
    public void setPartCount(int partCount) { this.partCount = partCount; }
    public String[] getEtagList() { return etagList; }
    public void setEtagList(String[] etagList) { this.etagList = etagList; }
    public long getFinishStartTime() { return finishStartTime; }
    public void setFinishStartTime(long finishStartTime) { this.finishStartTime = finishStartTime; }
}
