/*
 * Links an asset id to a person id, name and score. toString puts each label directly against its
 * value and leaves out score.
 */
package app.moment;

public class AssetPerson {
    public String assetId;
    public long peopleId;
    public String peopleName;
    public int score;

    @Override
    public String toString() {
        return "AssetPeople|" + "assetId" + this.assetId + "|peopleId" + this.peopleId + "|peopleName" + this.peopleName;
    }
}
