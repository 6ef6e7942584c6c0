/*
 * Value object for one asset's backup status. Equality and hashing use assetId and state only, so
 * two items that differ only in progress are equal.
 */
package app.gallery.ui.backup;

public class BackupStatusItem {
    public String assetId;
    public int progress;
    public int state;

    public BackupStatusItem(String assetId, int state, int progress) {
        this.assetId = assetId;
        this.state = state;
        this.progress = progress;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The classes must match exactly, so a subclass instance is never equal.
        if (obj == null || BackupStatusItem.class != obj.getClass()) {
            return false;
        }
        BackupStatusItem backupStatusItem = (BackupStatusItem) obj;
        if (this.state != backupStatusItem.state) {
            return false;
        }
        String str = this.assetId;
        String str2 = backupStatusItem.assetId;
        // Two null asset ids count as equal.
        if (str != null) {
            return str.equals(str2);
        }
        if (str2 != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.assetId;
        // Example: assetId null and state 3 give a hash of 3.
        return ((str != null ? str.hashCode() : 0) * 31) + this.state;
    }

    @Override
    public String toString() {
        // Unlike equals, the text includes progress.
        StringBuilder sb = new StringBuilder("BackupStatusItem{").append("assetId='");
        sb.append(this.assetId).append('\'').append(", state=");
        sb.append(this.state);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append('}');
        return sb.toString();
    }
}
