/*
 * Holds three float scores for a detected face and prints all of them in a single-line toString
 * for logging.
 */
package com.bytedance.cvlibrary.model;

/**
 * 专家模型教研结果
 */
public class FaceAttrInfo {

    /**
     *真实人脸分
     */
    public float realFaceProb;

    /**
     *质量
     */
    public float quality;

    /**
     *0-1的分数
     */
    public float happyScore;

    @Override
    public String toString() {
        return "FaceAttrInfo{" +
                "realFaceProb=" + realFaceProb +
                ", quality=" + quality +
                ", happyScore=" + happyScore +
                '}';
    }
}
