/*
 * Describes a clip of a source asset by start, end and key-frame positions, all public mutable
 * longs whose unit the class leaves open. dataEquals compares two clips field by field, and
 * toString reports only start and end.
 */
package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

import app.util2.StringHelper;

public class VideoClip {
    public String sourceAssetId;
    public long start;
    public long end;
    public long keyFrame;

    /**
     * Two nulls count as equal, and one null against a non-null clip gives false; TextUtils.equals
     * also treats two null asset ids as equal.
     */
    public static boolean dataEquals(VideoClip c1, VideoClip c2) {
        if (c1 == null && c2 == null) return true;
        if (c1 == null || c2 == null) return false;
        return TextUtils.equals(c1.sourceAssetId, c2.sourceAssetId)
                && c1.start == c2.start
                && c1.end == c2.end
                && c1.keyFrame == c2.keyFrame;
    }

    public long getEnd() {
        return end;
    }

    public long getKeyFrame() {
        return keyFrame;
    }

    public String getSourceAssetId() {
        return sourceAssetId;
    }

    public long getStart() {
        return start;
    }

    @Override
    public String toString() {
        return StringHelper.newBuilderWithString("clipstart:")
                .append(start)
                .append("|")
                .append("clipEnd:")
                .append(end)
                .toString();
    }
}
