/*
 * Holds one moment's id, titles, place names, cover, asset lists, timing, priority and version.
 */
package cn.lorriren.repository.persistent;

import java.util.ArrayList;
import java.util.List;

public class DbMoment {
    public List<String> assets = new ArrayList<>();
    public List<String> assetsPath = new ArrayList<>();
    public int assetOrderBy;
    public String briefTitle;
    public String city;
    /**
     * Unlike assets and assetsPath, which start as empty lists, this list starts as null.
     */
    public List<Integer> composeType;
    public String country;
    public String cover;
    public String coverPath;
    public long createTime;
    public String id;
    public long lastedContentTime;
    public String person;
    public int priority;
    public String province;
    public String subTitle;
    public String title;
    public int type;
    public long updateTime;
    public int version;
}
