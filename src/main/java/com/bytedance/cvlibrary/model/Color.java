/*
 * Plain holder for one colour detection result: an id, a name and whether it was satisfied.
 */
package com.bytedance.cvlibrary.model;

/**
 * 颜色检测结果
 */
public class Color {

    /**
     * 颜色 id
     */
    public int id;

    /**
     * 颜色名称
     */
    public String name;

    /**
     * 是否为满足颜色
     */
    public boolean satisfied;

    /**
     * 设置颜色名称
     */
    public void setName(String name) {
        this.name = name;
    }
}
