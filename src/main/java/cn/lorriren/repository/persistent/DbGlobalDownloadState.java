/*
 * Holds the download counts and state for one spaceId.
 */
package cn.lorriren.repository.persistent;

public class DbGlobalDownloadState {
    public int errCount;
    public int remainCount;
    public long spaceId;
    public int state;
}
