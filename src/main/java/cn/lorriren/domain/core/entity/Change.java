package cn.lorriren.domain.core.entity;

import cn.lorriren.domain.people.entity.ClusterCenter;

import java.util.Collection;
import java.util.List;

/**
 * One local edit waiting to be sent to the server: what was done (changeAction), to which entity
 * (key) and with which new value, stamped with the time it was recorded. Each subclass fixes the
 * action and the key/value types the sync mapper reads back.
 */
public abstract class Change<K, V> {

    public enum ChangeAction {
        AssetAddToTag,
        AssetAddToBusinessTag,
        AssetRemoveFromTag,
        AssetDelete,
        AssetDeleteForever,
        AssetRestore,
        AssetEncrypt,
        AssetDecrypt,
        PostAssetSupplement,
        AlbumCreate,
        AlbumDelete,
        AlbumUpdateName,
        AlbumUpdateCover,
        PeopleCreate,
        PeopleUpdateName,
        PeopleUpdateCover,
        PeopleUpdateStatus,
        PeopleAddCenter,
        PeopleRemoveCenter,
        MarkSpaceMessage
    }

    public final ChangeAction changeAction;
    public final K key;
    public final V value;
    public final long timestamp;

    protected Change(ChangeAction changeAction, K key, V value) {
        this.changeAction = changeAction;
        this.key = key;
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }

    /** Asset ids added to the tag (album) with the given id. */
    public static class AssetAddToTag extends Change<Collection<String>, Long> {
        public AssetAddToTag(Collection<String> assetIds, Long tagId) {
            super(ChangeAction.AssetAddToTag, assetIds, tagId);
        }
    }

    /** Asset ids given the business tags listed. */
    public static class AssetAddToBizTag extends Change<Collection<String>, List<Long>> {
        public AssetAddToBizTag(Collection<String> assetIds, List<Long> tags) {
            super(ChangeAction.AssetAddToBusinessTag, assetIds, tags);
        }
    }

    /** Asset ids taken out of the tag (album) with the given id. */
    public static class AssetRemoveFromTag extends Change<Collection<String>, Long> {
        public AssetRemoveFromTag(Collection<String> assetIds, Long tagId) {
            super(ChangeAction.AssetRemoveFromTag, assetIds, tagId);
        }
    }

    /** Asset ids moved to the recycle bin. */
    public static class AssetDelete extends Change<Collection<String>, Void> {
        public AssetDelete(Collection<String> assetIds) {
            super(ChangeAction.AssetDelete, assetIds, null);
        }
    }

    /** Asset ids deleted for good. */
    public static class AssetDeleteForever extends Change<Collection<String>, Void> {
        public AssetDeleteForever(Collection<String> assetIds) {
            super(ChangeAction.AssetDeleteForever, assetIds, null);
        }
    }

    /** Asset ids restored from the recycle bin. */
    public static class AssetRestore extends Change<Collection<String>, Void> {
        public AssetRestore(Collection<String> assetIds) {
            super(ChangeAction.AssetRestore, assetIds, null);
        }
    }

    /** Asset ids moved into the private space. */
    public static class AssetEncrypt extends Change<Collection<String>, Void> {
        public AssetEncrypt(Collection<String> assetIds) {
            super(ChangeAction.AssetEncrypt, assetIds, null);
        }
    }

    /** Asset ids moved out of the private space. */
    public static class AssetDecrypt extends Change<Collection<String>, Void> {
        public AssetDecrypt(Collection<String> assetIds) {
            super(ChangeAction.AssetDecrypt, assetIds, null);
        }
    }

    /** The memo of the asset with the given md5. */
    public static class AssetUpdateMemo extends Change<String, String> {
        public AssetUpdateMemo(String md5, String memo) {
            super(ChangeAction.PostAssetSupplement, md5, memo);
        }
    }

    public static class AlbumCreate extends Change<Long, Long> {
        public AlbumCreate(Long albumId, Long value) {
            super(ChangeAction.AlbumCreate, albumId, value);
        }
    }

    public static class AlbumDelete extends Change<Long, Long> {
        public AlbumDelete(Long albumId, Long value) {
            super(ChangeAction.AlbumDelete, albumId, value);
        }
    }

    public static class AlbumUpdateName extends Change<Long, String> {
        public AlbumUpdateName(Long albumId, String name) {
            super(ChangeAction.AlbumUpdateName, albumId, name);
        }
    }

    public static class AlbumUpdateCover extends Change<Long, String> {
        public AlbumUpdateCover(Long albumId, String coverResourceId) {
            super(ChangeAction.AlbumUpdateCover, albumId, coverResourceId);
        }
    }

    public static class PeopleCreate extends Change<Long, Long> {
        public PeopleCreate(Long peopleId, Long value) {
            super(ChangeAction.PeopleCreate, peopleId, value);
        }
    }

    public static class PeopleUpdateName extends Change<Long, Long> {
        public PeopleUpdateName(Long peopleId, Long value) {
            super(ChangeAction.PeopleUpdateName, peopleId, value);
        }
    }

    public static class PeopleUpdateCover extends Change<Long, Long> {
        public PeopleUpdateCover(Long peopleId, Long value) {
            super(ChangeAction.PeopleUpdateCover, peopleId, value);
        }
    }

    public static class PeopleUpdateStatus extends Change<Long, Long> {
        public PeopleUpdateStatus(Long peopleId, Long value) {
            super(ChangeAction.PeopleUpdateStatus, peopleId, value);
        }
    }

    /** Cluster centers added to the person with the given id. */
    public static class PeopleAddCenter extends Change<Long, List<ClusterCenter>> {
        public PeopleAddCenter(Long peopleId, List<ClusterCenter> centers) {
            super(ChangeAction.PeopleAddCenter, peopleId, centers);
        }
    }

    /** Cluster centers taken from the person with the given id. */
    public static class PeopleRemoveCenter extends Change<Long, List<ClusterCenter>> {
        public PeopleRemoveCenter(Long peopleId, List<ClusterCenter> centers) {
            super(ChangeAction.PeopleRemoveCenter, peopleId, centers);
        }
    }

    /** Space messages marked with the given mark type. */
    public static class MarkSpaceMessage extends Change<Long, String> {
        public MarkSpaceMessage(Long key, String markType) {
            super(ChangeAction.MarkSpaceMessage, key, markType);
        }
    }
}
