/*
 * One visibility entry: a key, its type and showInLib.
 */
package cn.lorriren.repository.persistent;

public class DbPhotoLibWhiteList {
    public String key;
    public boolean showInLib;
    public int type;
}
