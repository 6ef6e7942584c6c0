/*
 * Holds one queued action, its params, size, time and sync flag.
 */
package cn.lorriren.repository.persistent;

public class DbSyncAction {
    public String action;
    public long createdAt;
    public long id;
    public int operateSize;
    public String params;
    public boolean sync;
}
