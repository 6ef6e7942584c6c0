/*
 * Wraps a raw feature byte array.
 */
package com.bytedance.cvlibrary.model;

import app.util2.StringHelper;

public class Feature {


    public byte[] feature;

    public void setFeature(byte[] feature) {
      this.feature = feature;
    }

    @Override
    public String toString() {
        // Prints only the array length through StringHelper, never the bytes themselves.
        return feature == null ? "feature is null" : StringHelper.appendIntString(new StringBuilder(), feature.length, "");
    }
}
