/*
 * Records whether a path or tag key is shown in the photo library. For path entries the
 * constructor replaces the key with what StoragePaths.getDirNameLowerCase returns, so lookups must
 * use that same form, while tag keys are kept as given.
 */
package cn.lorriren.domain.core.entity;

import app.util.StoragePaths;

public class PhotoLibWhiteList {
    public static final int TYPE_PATH = 0;
    public static final int TYPE_TAG = 2;

    public static final int TRUE = 1;
    public static final int FALSE = 0;
    // 对于没有显式指定的 key，使用默认值（DEFAULT = -1）判断
    public static final int DEFAULT = -1;

    public String key;
    public boolean showInLib;
    public int type;

    public PhotoLibWhiteList(String key, int type, boolean showInLib) {
        this.key = key;
        this.type = type;
        this.showInLib = showInLib;

        // Only TYPE_PATH keys are transformed; TYPE_TAG and any other type keep the raw key.
        if (this.type == TYPE_PATH) {
            this.key = StoragePaths.INSTANCE.getDirNameLowerCase(key);
        }
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    /**
     * @return true: show in lib; false: hide in lib
     */
    public boolean isShowInLib() {
        return showInLib;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("key: ")
                .append(key)
                .append(", showInLib = ")
                .append(showInLib);
        return sb.toString();
    }
}
