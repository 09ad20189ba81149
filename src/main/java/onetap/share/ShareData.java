/*
 * Holds the fields of one share payload and renders them as a one-line log string.
 */
package onetap.share;

import java.util.List;

public final class ShareData {
    public int dataType;
    public int dataStructure;
    public byte[] content;
    public String title;
    public String subTitle;
    public List thumbnailUris;
    public String remotePackageName;
    public String action;

    @Override
    public final String toString() {
        // Only the content length and the thumbnail count are printed, never the bytes or URIs.
        // Keys for data the class does not hold print a fixed null or 0.
        return "ShareData: { dataType=" + this.dataType
                + ", dataStructure:" + this.dataStructure
                + ", uriList: " + null
                + ", content length: " + (content == null ? null : content.length)
                + ", providerUri:" + null
                + ", providerId: " + null
                + ", providerTotalNum: " + 0
                + ", title: " + this.title
                + ", subTitle: " + this.subTitle
                + ", thumbnailUris: " + null
                + ", thumbnails size: " + (thumbnailUris != null ? thumbnailUris.size() : null)
                + ", remotePackageName: " + this.remotePackageName
                + ", action: " + this.action
                + ", extendData: " + null + "}";
    }
}
