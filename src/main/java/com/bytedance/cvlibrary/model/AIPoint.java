/*
 * Holds one 2D landmark coordinate as two public floats.
 */
package com.bytedance.cvlibrary.model;

/**
 * 面部点信息
 */
public class AIPoint {
    /**
     * x坐标
     */
    public float x;
    /**
     * y坐标
     */
    public float y;

    /**
     * Gives "x, y", for example "1.5, 2.0", with no brackets.
     */
    @Override
    public String toString() {
        return x + ", " + y;
    }
}
