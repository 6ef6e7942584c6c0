package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * An edit of some assets, keyed by local id. apply changes one asset in place and says whether it
 * changed; describe gives the Change that is pushed to the server when isPush is set, or null for
 * an edit that stays on this device.
 */
public abstract class AssetsEditReq implements AbsEditReq<Asset> {

    public final Collection<String> assetIds;
    public final boolean isPush;

    public AssetsEditReq(Collection<String> assetIds, boolean isPush) {
        this.assetIds = assetIds;
        this.isPush = isPush;
    }

    /** Moves the assets to the recycle bin. */
    public static class Delete extends AssetsEditReq {

        public Delete(Collection<String> assetIds, boolean isPush) {
            super(assetIds, isPush);
        }

        @Override
        public Change describe() {
            return new Change.AssetDelete(assetIds);
        }

        @Override
        public boolean apply(Asset member) {
            member.cloudStatus = Asset.STATUS_DELETE;
            member.deletedAtInS = (int) (System.currentTimeMillis() / 1000);
            return true;
        }
    }

    /** Removes the assets for good. */
    public static class DeleteForever extends AssetsEditReq {

        public DeleteForever(Collection<String> assetIds) {
            super(assetIds, true);
        }

        @Override
        public Change describe() {
            return new Change.AssetDeleteForever(assetIds);
        }

        @Override
        public boolean apply(Asset member) {
            member.cloudStatus = Asset.STATUS_DELETED_PERMANENTLY;
            return true;
        }
    }

    /** Brings the assets back from the recycle bin. */
    public static class Restore extends AssetsEditReq {

        public Restore(Collection<String> assetIds) {
            super(assetIds, true);
        }

        @Override
        public Change describe() {
            return new Change.AssetRestore(assetIds);
        }

        @Override
        public boolean apply(Asset member) {
            member.cloudStatus = Asset.STATUS_NORMAL;
            member.deletedAtInS = 0;
            return true;
        }
    }

    /**
     * Moves the assets into the privacy space; the asset row itself is unchanged here, the move
     * comes back through sync.
     */
    public static class Encrypt extends AssetsEditReq {

        public Encrypt(Collection<String> assetIds) {
            super(assetIds, true);
        }

        @Override
        public Change describe() {
            return new Change.AssetEncrypt(assetIds);
        }

        @Override
        public boolean apply(Asset member) {
            return true;
        }
    }

    /** Moves the assets out of the privacy space; as Encrypt, the move comes back through sync. */
    public static class Decrypt extends AssetsEditReq {

        public Decrypt(Collection<String> assetIds) {
            super(assetIds, true);
        }

        @Override
        public Change describe() {
            return new Change.AssetDecrypt(assetIds);
        }

        @Override
        public boolean apply(Asset member) {
            return true;
        }
    }

    /** Sets the memo of the assets; the pushed change names the first asset. */
    public static class UpdateMemo extends AssetsEditReq {

        public final String memo;

        public UpdateMemo(List<String> assetIds, String memo) {
            super(assetIds, true);
            this.memo = memo;
        }

        @Override
        public Change describe() {
            return new Change.AssetUpdateMemo(assetIds.iterator().next(), memo);
        }

        @Override
        public boolean apply(Asset member) {
            if (TextUtils.equals(member.memo, memo)) {
                return false;
            }
            member.memo = memo;
            return true;
        }
    }

    /** Adds the assets to an album (a tag). */
    public static class AddToAlbum extends AssetsEditReq {

        public final long tagId;

        public AddToAlbum(Collection<String> assetIds, long tagId) {
            super(assetIds, true);
            this.tagId = tagId;
        }

        @Override
        public Change describe() {
            return new Change.AssetAddToTag(assetIds, tagId);
        }

        @Override
        public boolean apply(Asset member) {
            return member.insertTagTemp(tagId);
        }
    }

    /** Takes the assets out of an album (a tag). */
    public static class RemoveTag extends AssetsEditReq {

        public final long tagId;

        public RemoveTag(Collection<String> assetIds, long tagId) {
            super(assetIds, true);
            this.tagId = tagId;
        }

        @Override
        public Change describe() {
            return new Change.AssetRemoveFromTag(assetIds, tagId);
        }

        @Override
        public boolean apply(Asset member) {
            return member.removeTagTemp(tagId);
        }
    }

    /**
     * Gives the assets category (business) tags, kept in their tags where hasTag and the tag
     * queries read them.
     */
    public static class AddCategoryTags extends AssetsEditReq {

        public final Collection<Long> tagIds;

        public AddCategoryTags(Collection<String> assetIds, Collection<Long> tagIds) {
            super(assetIds, true);
            this.tagIds = tagIds;
        }

        @Override
        public Change describe() {
            return new Change.AssetAddToBizTag(assetIds, new ArrayList<>(tagIds));
        }

        @Override
        public boolean apply(Asset member) {
            boolean changed = false;
            for (Long tagId : tagIds) {
                changed |= member.insertTagTemp(tagId);
            }
            return changed;
        }
    }

    /** Takes a category tag off the assets on this device; no change is pushed for it. */
    public static class RemoveCategoryTag extends AssetsEditReq {

        public final long tagId;

        public RemoveCategoryTag(Collection<String> assetIds, long tagId) {
            super(assetIds, false);
            this.tagId = tagId;
        }

        @Override
        public Change describe() {
            return null;
        }

        @Override
        public boolean apply(Asset member) {
            return member.removeTagTemp(tagId);
        }
    }

    /** Sets the location key found for the assets on this device. */
    public static class UpdateLocation extends AssetsEditReq {

        public final String locationId;

        public UpdateLocation(Collection<String> assetIds, String locationId) {
            super(assetIds, false);
            this.locationId = locationId;
        }

        @Override
        public Change describe() {
            return null;
        }

        @Override
        public boolean apply(Asset member) {
            if (TextUtils.equals(member.locationId, locationId)) {
                return false;
            }
            member.setLocationId(locationId);
            return true;
        }
    }

    /**
     * Takes the server's state of one asset (cloud id and status, upload and delete times, tags,
     * memo, flags) into the local one.
     */
    public static class UpdateLocalStatus extends AssetsEditReq {

        public final Asset remote;

        public UpdateLocalStatus(String localId, Asset remote) {
            super(Collections.singletonList(localId), false);
            this.remote = remote;
        }

        @Override
        public Change describe() {
            return null;
        }

        @Override
        public boolean apply(Asset member) {
            boolean changed = !member.metaEquals(remote);
            member.cloudId = remote.cloudId;
            member.cloudStatus = remote.cloudStatus;
            member.uploadedTimeInS = remote.uploadedTimeInS;
            member.deletedAtInS = remote.deletedAtInS;
            member.tags = remote.tags;
            member.bizTags = remote.bizTags;
            member.memo = remote.memo;
            member.flagBitMap = remote.flagBitMap;
            return changed;
        }
    }
}
