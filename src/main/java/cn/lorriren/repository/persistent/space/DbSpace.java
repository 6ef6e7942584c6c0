/*
 * Plain field holder for one space's stored state: pin and mute flags, owner, unread and member
 * counts, quota and usage, deletion flag and permission settings. previewAssets is kept as a
 * single String.
 */
package cn.lorriren.repository.persistent.space;

public class DbSpace {
    public long id;
    public String name;
    public boolean pin;
    public boolean mute;
    public long pinAt;
    public String previewAssets;
    public int type;
    public int level;
    public long ownerId;
    public long updateTime;
    public String nickName;
    public String avatarUrl;
    public int unread;
    public int unreadAll;
    public int members;
    public long quota;
    public long usage;
    public boolean deleted;
    public int assetsSize;
    public long createdAt;
    public int permissionAddActivity;
    public int joinApplyPermission;
}
