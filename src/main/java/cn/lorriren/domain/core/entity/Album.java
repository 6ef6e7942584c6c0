/*
 * Mutable album record whose identity is its id alone: equals and hashCode ignore every other
 * field. The create overloads fill all fields except cover, which is attached later through
 * setCover. The short factories stamp the current time and differ in the idType and privacy values
 * they pass. fromAlbum converts an album into a Tag carrying the same id and name.
 */
package cn.lorriren.domain.core.entity;

import android.net.Uri;

public class Album {

    public long id;

    public int idType; // 1 为普通相册，2 为收藏相册

    public long createdAt;

    public String name;

    public long creator;

    public String coverMd5;

    public boolean deleted;

    public Uri cover;

    public long lastModified;

    /**
     * Full factory; its argument order differs from the field order, with isPrivacy and creator
     * last.
     */
    public static Album create(long id,
                                int idType,
                                long createdAt,
                                String name,
                                String coverMd5,
                                boolean deleted,
                                long lastModified,
                                boolean isPrivacy,
                                long creator
    ) {
        Album a = new Album();
        a.id = id;
        a.createdAt = createdAt;
        a.name = name;
        a.coverMd5 = coverMd5;
        a.deleted = deleted;
        a.idType = idType;
        a.lastModified = lastModified;
        a.isPrivacy = isPrivacy;
        a.creator = creator;
        return a;
    }

    /**
     * This false default is overwritten by every create call, since the field initializer runs
     * inside new Album() before create assigns.
     */
    public boolean isPrivacy = false;

    public static Album create(String name, long creator) {
        // Ordinary album with a freshly generated id; createdAt and lastModified come from two
        // separate clock reads, so they may differ by a millisecond.
        return Album.create(Tag.generateId(), 1, System.currentTimeMillis(), name, "", false, System.currentTimeMillis(), false, creator);
    }

    public static Album createByFavorite(long tagId, long creatTs, String name, long creator) {
        // Reuses the favourite tag's id and creation time as the album's, with idType 2.
        return Album.create(tagId, 2, creatTs, name, "", false, System.currentTimeMillis(), false, creator);
    }

    public static Album createByPrivacy(String name, long creator) {
        return Album.create(Tag.generateId(), 1, System.currentTimeMillis(), name, "", false, System.currentTimeMillis(), true, creator);
    }

    public static Tag fromAlbum(Album album) {
        // Privacy albums map to tag type 101 and others to 100; the tag's timestamp is now, not
        // the album's createdAt.
        return new Tag(
                album.id,
                album.name,
                album.isPrivacy() ? 101 : 100,
                System.currentTimeMillis()
        );
    }

    public long getId() {
        return this.id;
    }

    public int getIdType() {
        return idType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getName() {
        return this.name;
    }

    public long getCreator() {
        return creator;
    }

    public String getCoverMd5() {
        return coverMd5;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public Uri getCover() {
        return cover;
    }

    public void setCover(Uri cover) {
        this.cover = cover;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isPrivacy() {
        return isPrivacy;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals an Album with the same id.
        if (o == null || Album.class != o.getClass()) return false;

        Album album = (Album) o;
        return id == album.id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, e.g. id 0x100000002 hashes to 1 ^ 2 = 3.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Album{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
