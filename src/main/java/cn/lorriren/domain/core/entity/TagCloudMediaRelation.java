/*
 * Link record pairing a tag id with a cloud media id in two mutable public fields; toString prints
 * both ids for logging.
 */
package cn.lorriren.domain.core.entity;

import app.util2.StringHelper;

public class TagCloudMediaRelation {
    public long tagId;
    public long cloudMediaId;

    public TagCloudMediaRelation(long tagId, long cloudMediaId) {
        this.tagId = tagId;
        this.cloudMediaId = cloudMediaId;
    }

    @Override
    public String toString() {
        final StringBuffer sb = StringHelper.newStringBuffer("TagCloudMediaRelation{", "tag=")
            .append(tagId)
            .append(", cloudMediaId='")
            .append(cloudMediaId)
            .append('\'')
            .append('}');
        return sb.toString();
    }
}
