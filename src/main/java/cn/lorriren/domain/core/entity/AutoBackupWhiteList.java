package cn.lorriren.domain.core.entity;

/**
 * Whether the items under one key (a folder path, an album id or a person id, told apart by type)
 * are backed up automatically.
 */
public class AutoBackupWhiteList {
    public static final int TYPE_PATH = 0;
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_PEOPLE = 2;

    public String key;
    public boolean autoBackup;
    public int type;

    public AutoBackupWhiteList(String key, boolean autoBackup, int type) {
        this.key = key;
        this.autoBackup = autoBackup;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public boolean isAutoBackup() {
        return autoBackup;
    }

    public void setAutoBackup(boolean autoBackup) {
        this.autoBackup = autoBackup;
    }
}
