/*
 * Carries the result of one face run: per-face info, feature vectors, norms, grouping flags and
 * clusters keyed by integer. The code field tells whether a capture result exists.
 */
package com.bytedance.cvlibrary.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class FaceVerify {
    /**
     * 无抓拍结果
     */
    public static final int CODE_NO_RESULT       = -1;
    /**
     * 有抓拍结果
     */
    public static final int CODE_HAS_BIG_BROTHER = 1;

    /**
     * Sets only code; every array, map and string stays null and numbers stay zero.
     */
    public static FaceVerify create(int code) {
        FaceVerify faceVerify  = new FaceVerify();
        faceVerify.code = code;
        return faceVerify;
    }

    /**
     * 成员变量
     */
    public FaceInfoBase[] faceInfoBase;

    public int validFaceNum;

    public float[][] features;

    public float[] norm;

    public boolean isGroup;

    public HashMap<Integer, ArrayList<Integer> > cluster;

    public String assetId;

    /**
     * 人脸识别结果
     */
    public int code;

    /**
     * Gives "null" when norm is unset instead of throwing.
     */
    public String getNorm() {
        return Arrays.toString(norm);
    }
}
