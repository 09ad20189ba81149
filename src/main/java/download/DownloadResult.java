/*
 * Carries a download's success flag, resulting resource and any error.
 */
package download;

public final class DownloadResult {

    public ErrorInfo error;

    public Boolean isSuccess;

    public ResourceModel resModel;
}
