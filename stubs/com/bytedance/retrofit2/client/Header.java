package com.bytedance.retrofit2.client;

/**
 * Stands in for TTNet retrofit's request header (not served): one name and its value.
 */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
