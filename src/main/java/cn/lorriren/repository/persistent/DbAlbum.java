/*
 * Holds one album row (cover, creator, timestamps, flags, localId, name, count). toString adds
 * localId, name and count to the default object string.
 */
package cn.lorriren.repository.persistent;

public class DbAlbum {
    public int count;
    public String coverResourceId;
    public long createdAt;
    public long creator;
    public boolean deleted;
    public int idType;
    public boolean isPrivacy;
    public long lastModified;
    public long localId;
    public String name;

    @Override
    public String toString() {
        return super.toString() + "|DbAlbum:" + this.localId + "|name:" + this.name + "|count:" + this.count;
    }
}
