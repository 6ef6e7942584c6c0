/*
 * Holds one detected face: its id, the owning asset, a feature, a region, head angles (yaw, pitch,
 * roll), scores and a video frame index. toString lists most of these fields for inspection.
 */
package cn.lorriren.repository.persistent;

import app.people.Region;

public class DbFace {
    public String assetId;
    public DbFaceFeature faceFeature;
    public long faceId;
    public float happyScore;
    public float pitch;
    public float quality;
    public float realFaceProb;
    public Region region;
    public float roll;
    public int videoFrame;
    public float yaw;

    @Override
    public String toString() {
        // faceFeature and region print through their own toString. happyScore is not printed. For
        // example, the output looks like DbFace{faceId=7, ..., assetId='a1', videoFrame=0, ...}.
        StringBuffer newStringBuffer = new StringBuffer("DbFace{faceId=");
        newStringBuffer.append(this.faceId);
        newStringBuffer.append(", faceFeature=");
        newStringBuffer.append(this.faceFeature);
        newStringBuffer.append(", region=");
        newStringBuffer.append(this.region);
        newStringBuffer.append(", assetId='");
        newStringBuffer.append(this.assetId).append('\'').append(", videoFrame=");
        newStringBuffer.append(this.videoFrame);
        newStringBuffer.append(", yaw=");
        newStringBuffer.append(this.yaw);
        newStringBuffer.append(", pitch=");
        newStringBuffer.append(this.pitch);
        newStringBuffer.append(", roll=");
        newStringBuffer.append(this.roll);
        newStringBuffer.append(", realFaceProb=");
        newStringBuffer.append(this.realFaceProb);
        newStringBuffer.append(", quality=");
        newStringBuffer.append(this.quality);
        newStringBuffer.append('}');
        return newStringBuffer.toString();
    }
}
