/*
 * Links a colorId to an asset id; the constructor takes colorId first.
 */
package cn.lorriren.repository.persistent;

public class DbColorAsset {
    public String asset_id;
    public int colorId;

    public DbColorAsset(int colorId, String asset_id) {
        this.colorId = colorId;
        this.asset_id = asset_id;
    }

    @Override
    public String toString() {
        // For example, colorId=3 and asset_id "a1" give DbColorAsset{colorId=3, asset_id='a1'}.
        StringBuffer newStringBuffer = new StringBuffer("DbColorAsset{colorId=");
        newStringBuffer.append(this.colorId);
        newStringBuffer.append(", asset_id='");
        newStringBuffer.append(this.asset_id);
        newStringBuffer.append('\'').append('}');
        return newStringBuffer.toString();
    }
}
