/*
 * Comment row tied to its space and activity by id, with a replyTo id.
 */
package cn.lorriren.repository.persistent.space;

public class DbSpaceComment {
    public long id;
    public long spaceId;
    public long activityId;
    public long creatorId;
    public long replyTo;
    public String content;
}
