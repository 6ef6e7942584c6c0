/*
 * Holds one recognition label result and converts it into the app's CvCategory form in one of two
 * ways. The C1 conversion keeps the id unchanged. The C2 conversion first treats the id as a C2
 * index and remaps it through buildIdByC2Index. The satisfied flag and prob are copied unchanged
 * in both cases.
 */
package com.bytedance.cvlibrary.model;

import app.analysis.model.CvCategory;

/**
 * 识别结果
 */
public class Category {

    /**
     * 直出 id 身份证
     */
    public static final int CV_DIRECT_ID_IDCARD = 22;

    /**
     * 直出 id 银行卡
     */
    public static final int CV_DIRECT_ID_BANK_CARD = 46;

    /**
     * 直出 id 截屏
     */
    public static final int CV_DIRECT_ID_SCREEN_SHOT = 114;

    /**
     * 标签 id
     */
    public int id;

    /**
     * 标签名称
     */
    public String name;

    /**
     * 是否满足标签
     */
    public boolean satisfied;

    /**
     * 阈值
     */
    public float prob;

    public CvCategory toC1DomainCategory() {
        return new CvCategory(id, satisfied, prob);
    }

    /**
     * Uses the same satisfied and prob values as the C1 form; only the id differs.
     */
    public CvCategory toC2DomainCategory() {
        return new CvCategory(buildIdByC2Index(id), satisfied, prob);
    }

    /**
     * 将 c2 下标换算为 id
     */
    public static int buildIdByC2Index(int index) {
        // Only the three direct-output constants get their own mapping; every other index falls to
        // the default.
        int id = 0;
        // Example: index 46 gives 77, 22 gives 76 and 114 gives 2. Any other value, such as 5 or a
        // negative number, gives 33, so unknown indices are never rejected.
        switch (index) {
            case Category.CV_DIRECT_ID_BANK_CARD:
                id = 77;
                break;
            case Category.CV_DIRECT_ID_IDCARD:
                id = 76;
                break;
            case Category.CV_DIRECT_ID_SCREEN_SHOT:
                id = 2;
                break;
            default:
                id = 33;
        }
        return id;
    }
}
