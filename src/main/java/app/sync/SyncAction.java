/*
 * Describes one queued sync operation. create fills every field except id, and stores the
 * SyncActionType's string value as the action label rather than the constant itself. toString
 * renders the fields for logs.
 */
package app.sync;

import app.util2.StringHelper;

public class SyncAction {
    /**
     * create never sets this, so it stays zero unless assigned elsewhere.
     */
    public long id;
    public boolean sync;
    public String action;
    public Object params;
    public long createdAt;
    public int priority;

    /**
     * Only type.value is kept, so the enum constant cannot be recovered from a SyncAction later.
     */
    public static SyncAction create(boolean sync, SyncActionType type, Object params, long createdAt, int priority) {
        SyncAction action = new SyncAction();
        action.sync = sync;
        action.action = type.value;
        action.params = params;
        action.createdAt = createdAt;
        action.priority = priority;
        return action;
    }

    /**
     * priority is left out of the text.
     */
    @Override public String toString() {
        StringBuffer sb = StringHelper.newStringBuffer("SyncAction{", "id=");
        sb.append(id);
        sb.append(", sync=").append(sync);
        sb.append(", action='"); StringHelper.appendBufferChar(sb, action, '\'', ", params=");
        sb.append(params);
        sb.append(", createdAt=").append(createdAt);
        sb.append('}');
        return sb.toString();
    }

    public enum SyncActionType {
        /**
         * The stored string is this tag-named value, not the constant's name.
         */
        AssetAddToAlbum("asset_add_to_tag"),
        AssetAddBusinessTag("asset_add_business_tag"),
        AssetRemoveFromAlbum("asset_remove_from_tag"),
        AssetAddToPeople("asset_add_to_people"),
        AssetRemoveFromPeople("asset_remove_from_people"),
        AssetDelete("asset_delete"),
        AssetDeleteForever("asset_delete_forever"),
        AssetRestore("asset_restore"),
        AssetEncrypt("asset_encrypt"),
        AssetDecrypt("asset_decrypt"),
        PostAssetSupplement("post_asset_supplement"),
        TagCreate("tag_create"),
        TagDelete("tag_delete"),
        TagUpdate("tag_update"),
        PeopleCreate("create_user_marked_people"),
        PeopleUpdate("update_user_marked_people"),
        /**
         * AddClusterToPeople and RemoveClusterFromPeople share PeopleUpdate's string, so once
         * stored in action these three cannot be told apart.
         */
        AddClusterToPeople("update_user_marked_people"),
        RemoveClusterFromPeople("update_user_marked_people"),
        MarkSpaceMessage("mark_space_message"),
        ;

        public String value;

        SyncActionType(String value) {
            this.value = value;
        }
    }
}
