/*
 * Holds a recognised flag and a text description.
 */
package com.bytedance.cvlibrary.model;

public class OcrInfo {

    public boolean hasRecog;

    public String desc;
}
