/*
 * Builds and uploads application-exit reports through one shared reporter instance. init must run
 * first: it fills a UserMeta from the app info and preference stores, then creates the upload
 * proxy and the two endpoint prefixes that both report methods read. reportProcessExit turns one
 * process-exit record into a JSON attribute block and may zip the record's attached file. It sends
 * to the file endpoint when a zip exists and to the JSON endpoint otherwise. reportNormalExit
 * sends only a count to the JSON endpoint. Failures inside init and the two report methods are
 * caught and logged rather than thrown.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.BuildConfigWrapper;
import com.tencent.bugly.GlobalConfig;
import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.builder.ReportDataBuilder;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.upload.UploadProxy;
import com.tencent.bugly.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import app.task.ExceptionMessageBuilder;

import com.huawei.hms.adapter.a_2;

public class ExitReporter {

    public Context context;
    public UserMeta userMeta;

    /**
     * Stays empty until init runs; each report URL is one of these prefixes followed by the MD5
     * parameters from the proxy.
     */
    public String uploadFileDir = "";
    public String uploadJsonDir = "";
    public AppInfo2 appInfo;
    /**
     * Stays null until init runs, so a report that reaches the upload step before then ends in a
     * logged exception instead of a send.
     */
    public UploadProxy uploadProxy = null;
    public static final String domain = BuildConfigWrapper.getDomain();

    public static volatile ExitReporter instance;

    /**
     * exceptionTypeName and exceptionTag hold the same value; the first becomes the attributes
     * "type" and the second is passed to makeParam.
     */
    public static final String exceptionTypeName = "exception";
    public static final String exceptionTag = "exception";
    public static final String normalTag = "normal";
    public static final String appExitTag = "application_exit";

    /**
     * Double-checked locking on a volatile field, so a thread never observes a partly built
     * instance.
     */
    public static ExitReporter getInstance() {
        if (instance == null) {
            synchronized (ExitReporter.class) {
                if (instance == null) {
                    instance = new ExitReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before either report method, because those read userMeta, uploadProxy and the URL
     * prefixes set here.
     */
    public void init(Context context) {
        try {
            this.context = context;
            userMeta = new UserMeta();
            appInfo = AppInfo2.getInstance(this.context);

            userMeta.uin = appInfo.getUin();
            userMeta.buildNumber = appInfo.buildNumber;

            userMeta.appKey = "unknow_app_key";
            userMeta.appId = appInfo.getAppId(); 
            userMeta.appVersion = appInfo.appVersion;

            userMeta.sharePreference = PrefsProvider.getInstance().getSharedPreferences(this.context, "RMonitor_SP", true);
            userMeta.crashSharedPreferences = PrefsProvider.getInstance().getSharedPreferences(this.context, "BUGLY_COMMON_VALUES",true);
            userMeta.sdkVersion = appInfo.sdkVersion;
            userMeta.setModel(appInfo.getModel());
            userMeta.setUniqueID(appInfo.getUniqueId());
            userMeta.setAppVersionMode(GlobalConfig.getUserMeta().getAppVersionMode());

            uploadProxy = new UploadProxy(this.context, appInfo.getAppId());
            // With domain D and app id 123, this gives D/v1/123/upload-file, and the next line
            // gives D/v1/123/upload-json.
            uploadFileDir = domain + File.separator + "v1" + File.separator + AppInfo2.getInstance(this.context).getAppId() + File.separator + "upload-file";
            uploadJsonDir = domain + File.separator + "v1" + File.separator + AppInfo2.getInstance(this.context).getAppId() + File.separator + "upload-json";
        } catch (Throwable e){
            BuglyLog.errorThrowable(e);
        }
    }

    /**
     * Returns null when the source file is missing or zipping fails. When the source exists, it is
     * deleted afterwards whether or not the zip succeeded.
     */
    public final File zipExitFile(String filePath, String targetPath) {
        File oldFile = new File(filePath);
        if (!oldFile.exists()) {
            BuglyLog.debug("Exit file do not exist.");
            return null;
        }
        String name = oldFile.getName();
        ArrayList<String> filePathList = new ArrayList<>();
        filePathList.add(filePath);
        File zipFile = null;

        // The archive sits in the target directory and is named after the source file plus ".zip",
        // so exit.log becomes exit.log.zip.
        String zipPath = ExceptionMessageBuilder.join(a_2.s(targetPath),
                File.separator, name, ".zip");
        boolean isZip = FileUtil.zipFiles(filePathList, zipPath, false);
        if (isZip) {
            zipFile = new File(zipPath);
        }
        FileUtil.deleteFile(oldFile);
        return zipFile;
    }


    public void reportProcessExit(ProcessExitInfo exitInfo, String zipFilePath) {
        try {
            File zipFile = null;
            // Zipping happens only when both the record's file path and the target directory are
            // non-empty; otherwise the report goes out as JSON only.
            if (!TextUtils.isEmpty(exitInfo.getFilePath()) && !TextUtils.isEmpty(zipFilePath)) {
                zipFile = zipExitFile(exitInfo.getFilePath(), zipFilePath);
            }

            JSONObject content = new JSONObject();
            JSONObject attributes = ReportDataBuilder.makeAttributes(ReportDataBuilder.FILTER_STAGE);
            content.put("process_id", exitInfo.getPid());
            content.put("process_name", exitInfo.getProcessName());
            content.put("exit_time", exitInfo.getExitTime());
            content.put("reason", exitInfo.getReason());
            content.put("description", exitInfo.getDescription());
            content.put("crash_identify", exitInfo.getCrashIdentify());
            content.put("importance", exitInfo.getImportance());

            attributes.put("type", exceptionTypeName);
            attributes.put("data", content);
            attributes.put("stage", exitInfo.getStage());

            // Extra business fields are copied into a new JSONObject under biz_extend_info and are
            // skipped when absent.
            if (exitInfo.getBizExtendInfo() != null) {
                // 额外业务参数添加
                attributes.put("biz_extend_info", new JSONObject(exitInfo.getBizExtendInfo()));
            }

            JSONObject param = ReportDataBuilder.makeParam(context, exceptionTag, appExitTag, userMeta);

            // When makeParam yields null nothing is sent, and a zip already created above is left
            // on disk.
            if (param == null) return;

            param.put("Attributes", attributes);

            ReportData reportData = new ReportData(userMeta.uin, 1, "ExitInfo", param);

            // A zip decides the endpoint: file upload with the attachment, otherwise the JSON
            // upload path.
            if (zipFile != null) {
                reportData.addFile(zipFile.getCanonicalPath(), true, true);
                String url = uploadFileDir + uploadProxy.getMD5Params(reportData);
                uploadProxy.reportFile(reportData, url, null);
            } else {
                String url = uploadJsonDir + uploadProxy.getMD5Params(reportData);
                uploadProxy.reportJson(reportData, url, null);
            }
        } catch (Throwable e) {
            BuglyLog.errorThrowable(e);
        }
    }

    /**
     * Sends only the count, tagged with type "normal", with no attachment and no per-process data.
     */
    public void reportNormalExit(int count) {
        try {
            JSONObject attributes = ReportDataBuilder.makeAttributes(ReportDataBuilder.FILTER_STAGE);
            attributes.put("type", normalTag);
            attributes.put("count", count);

            JSONObject param = ReportDataBuilder.makeParam(context, exceptionTag, appExitTag, userMeta);

            if (param == null) return;

            param.put("Attributes", attributes);

            ReportData reportData = new ReportData(userMeta.uin, 1, "ExitInfo", param);
            String url = uploadJsonDir + uploadProxy.getMD5Params(reportData);
            uploadProxy.reportJson(reportData, url, null);
        } catch (Throwable e) {
            BuglyLog.errorThrowable(e);
        }
    }
}
