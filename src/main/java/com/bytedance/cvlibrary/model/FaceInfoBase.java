/*
 * Mutable container for one tracked face: its box, landmark points with visibility, head angles,
 * action bits and an attribute block. All fields are public and start at their defaults.
 */
package com.bytedance.cvlibrary.model;

import android.graphics.Rect;

import java.util.Arrays;

public class FaceInfoBase {

    public Rect rect;            // face 的box信息
    public int id;                    // face的id
    public float score;               // 质量分
    public float[] visible_array;     // 105点的可见性信息
    public float eye_dist;            // 两眼间距
    public long tracking_cnt;         // id匹配到到目前已经跟踪到多少帧
    public AIPoint[] points_array;    // 105点的点信息
    public float yaw;                 // 人体正左负右
    public float pitch;               // 人体正上负下
    public float roll;                // 人体正左负右
    public long action;               // bit:1, 张嘴
    // bit:2, 眨眼
    // bit:3, 摇头
    // bit:4, 点头
    public FaceAttrInfo attrInfo;     // 属性信息

    public FaceInfoBase() {
    }

    @Override
    public String toString() {
        // Throws NullPointerException if rect is null. Only the box, the points and the three
        // angles are printed; id, score, action and attrInfo are left out.
        String s = rect.toString() + "\n" +
                "points_array: " + Arrays.toString(points_array) + "\n" +
                "yaw: " + yaw + "\n" +
                "pitch: " + pitch + "\n" +
                "roll: " + roll + "\n";
        return s;
    }
}
