/*
 * Edit requests for one album, identified by albumId. Each subclass reports its change as a Change
 * value through describe and performs the same edit on an Album instance through apply. Every
 * apply here returns true and does not compare member.id with albumId, so the caller must pass the
 * matching album.
 */
package cn.lorriren.domain.core.entity;

public abstract class AlbumEditReq implements cn.lorriren.domain.core.entity.AbsEditReq<Album> {

    public final long albumId;

    public AlbumEditReq(long albumId) {
        this.albumId = albumId;
    }

    public static class AlbumDelete extends AlbumEditReq {

        public AlbumDelete(long albumId) {
            super(albumId);
        }

        @Override
        public Change<Long, Long> describe() {
            return new Change.AlbumDelete(albumId, albumId);
        }

        @Override
        public boolean apply(Album member) {
            // Deletion only sets the flag, leaving the album object in place; describe sends
            // albumId as both values.
            member.deleted = true;
            return true;
        }
    }

    public static class AlbumUpdateCover extends AlbumEditReq {

        public final String coverResourceId;

        public AlbumUpdateCover(long albumId, String coverResourceId) {
            super(albumId);
            this.coverResourceId = coverResourceId;
        }

        @Override
        public Change<Long, String> describe() {
            return new Change.AlbumUpdateCover(albumId, coverResourceId);
        }

        @Override
        public boolean apply(Album member) {
            // The resource id goes into coverMd5; the cover Uri is left untouched.
            member.coverMd5 = coverResourceId;
            return true;
        }
    }

    public static class AlbumUpdateName extends AlbumEditReq {

        public final String name;

        public AlbumUpdateName(long albumId, String name) {
            super(albumId);
            this.name = name;
        }

        @Override
        public Change<Long, String> describe() {
            return new Change.AlbumUpdateName(albumId, name);
        }

        @Override
        public boolean apply(Album member) {
            member.name = name;
            return true;
        }
    }
}
