/*
 * Plain field holder for a post task; totalAssets is kept as one String, and state and type are
 * ints.
 */
package cn.lorriren.repository.persistent.space;

public class DbPostTask {
    public long id;
    public long fromSpace;
    public long toSpace;
    public long publisherId;
    public String caption;
    public String totalAssets;
    public long createdAt;
    public int state;
    public int type;
    public boolean useMobile;
}
