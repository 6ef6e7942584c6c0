/*
 * Holds one running item: its asset entry, an UploadTask kept in the field peopleInfo, a type and
 * an allItems count.
 */
package app.album.running;

import cn.lorriren.domain.core.entity.AssetEntry;

import app.backup.task.UploadTask;

import app.util2.StringHelper;

public class RunningInfo {
    public AssetEntry assetEntry;
    public UploadTask peopleInfo;
    /**
     * The default of 1 is always replaced, because the only constructor assigns the given type.
     */
    public int type = 1;
    public int allItems = 0;
    public RunningInfo(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only type and allItems, not the asset entry or the task.
        StringBuffer buffer = StringHelper.newStringBuffer("RunningInfo{", "type=");
        buffer.append(this.type);
        buffer.append(", allItems=");
        buffer.append(this.allItems);
        buffer.append('}');
        return buffer.toString();
    }
}
