/*
 * Plain field holder for a space member, identified by userId, with level and membership stored as
 * ints.
 */
package cn.lorriren.repository.persistent.space;

public class DbSpaceMember {

    public long userId;
    public String nickname;
    public String avatarFid;
    public int level; // 空间等级
    public int membership; // 个人身份
    public boolean deleted;
    public long createAt;
}
