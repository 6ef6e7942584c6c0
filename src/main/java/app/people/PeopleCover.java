/*
 * Value holder pairing a Region with an asset id and a uri. toString prints all three fields,
 * using Region's own toString for the region.
 */
package app.people;

import app.util2.StringHelper;

public class PeopleCover {

    public Region region;
    public String assetId;
    public String uri;

    public PeopleCover(Region region, String assetId, String uri) {
        this.region = region;
        this.assetId = assetId;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return StringHelper.newStringBuffer("PeopleCover{", "region=")
                .append(region)
                .append(", assetId=")
                .append(assetId)
                .append(", uri=")
                .append(uri)
                .append('}')
                .toString();
    }
}
