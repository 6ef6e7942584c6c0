/*
 * Plain field holder for a space activity; likes holds Long values alongside the scalar fields.
 */
package cn.lorriren.repository.persistent.space;

import java.util.List;

public class DbSpaceActivity {
    public long id;
    public long creatorId;
    public long tagId;
    public String caption;
    public int type;
    public long createdAt;
    public boolean deleted;
    public List<Long> likes;
}
