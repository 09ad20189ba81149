/*
 * Describes one downloadable diff patch: target version, download URL and size, plus MD5 and CRC32
 * for both the new and the old file. Every field is final except localPath, which starts as "" and
 * is changed only through setPath. getUrl, getBaseMd5 and getPath expose downloadUrl, oldMd5 and
 * localPath under other names, and toString prints every field.
 */
package app.patch;

public final class DiffInfo {
    public final long version;
    public final String downloadUrl;
    public final String md5;
    public final long size;
    public final String oldMd5;
    public final String crc32;
    public final String oldCrc32;
    /** 本地路径 */
    public String localPath;

    public DiffInfo(long version, String downloadUrl, String md5, long size, String oldMd5, String crc32, String oldCrc32) {
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.size = size;
        this.oldMd5 = oldMd5;
        this.crc32 = crc32;
        this.oldCrc32 = oldCrc32;
        this.localPath = "";
    }

    /** The names the patch step (ResProcessor type 8) reads: url, baseMd5 (the old file's MD5), path. */
    public final String getUrl() {
        return downloadUrl;
    }

    public final String getBaseMd5() {
        return oldMd5;
    }

    public final String getPath() {
        return localPath;
    }

    public final void setPath(String path) {
        localPath = path;
    }

    @Override
    public final String toString() {
        return "DiffInfo(version=" + version + ", downloadUrl='" + downloadUrl + "', md5='" + md5 + "', crc32='" + crc32
                + "', size=" + size + ", old_md5='" + oldMd5 + "', old_crc32='" + oldCrc32 + "' localPath='" + localPath
                + "')";
    }
}
