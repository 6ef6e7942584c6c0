package com.bytedance.cvlibrary.model;

/**
 * 推荐分数信息
 */
public class Score {
    /**
     * 人脸分
     */
    public float faceScore;

    /**
     * 画质分
     */
    public float qualityScore;

    /**
     * 清晰度
     */
    public float sharpnessScore;

    /**
     * 无意义分
     */
    public float meaninglessScore;
}
