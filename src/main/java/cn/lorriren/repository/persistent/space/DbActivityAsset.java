/*
 * Row type that ActivityAssetDao_Impl reads and writes; assetId may be null.
 */
package cn.lorriren.repository.persistent.space;

public class DbActivityAsset {

    public long activityId;
    public long cloudId;
    public String assetId;
    public int index;
}
