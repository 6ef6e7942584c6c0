/*
 * Holds one download item's ids, source path, state and error details.
 */
package cn.lorriren.repository.persistent;

public class DbDownloadItem {
    public String assetId;
    public int errCode;
    public String errMsg;
    public long requestId;
    public String sourcePath;
    public int state;
    public long downloadId;
}
