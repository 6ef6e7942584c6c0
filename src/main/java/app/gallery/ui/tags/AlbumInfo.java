/*
 * Plain holder of a tag id with a total count and a template accept count; toString prints all
 * three.
 */
package app.gallery.ui.tags;

public class AlbumInfo {
    public long tagId;
    public int totalCount;
    public int templateAcceptCount;

    /**
     * The third argument, acceptCount, is stored as templateAcceptCount.
     */
    public AlbumInfo(long tagId, int totalCount, int acceptCount) {
        this.tagId = tagId;
        this.totalCount = totalCount;
        this.templateAcceptCount = acceptCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AlbumInfo{").append("tagId=");
        sb.append(this.tagId);
        sb.append(", totalCount=");
        sb.append(this.totalCount);
        sb.append(", templateAcceptCount=");
        sb.append(this.templateAcceptCount);
        sb.append('}');
        return sb.toString();
    }
}
