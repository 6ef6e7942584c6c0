/*
 * Holds one auto-backup setting: an id, its type and whether it is on.
 */
package cn.lorriren.repository.persistent;

public class DbAutoBackup {
    public boolean autoBackup;
    public String id;
    public int type;
}
