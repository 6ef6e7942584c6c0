package com.ss.android.account.token;

import com.bytedance.retrofit2.client.Header;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the account SDK's token helper (not served): picks the session token headers
 * (names starting "x-tt-token", any case) out of a response's headers, name to value.
 */
public final class TTTokenUtils {
    private TTTokenUtils() {
    }

    public static Map<String, String> a(List<Header> headers) {
        Map<String, String> tokens = new LinkedHashMap<>();
        if (headers == null) {
            return tokens;
        }
        for (Header header : headers) {
            String name = header.getName();
            if (name != null && name.toLowerCase(Locale.ROOT).startsWith("x-tt-token")) {
                tokens.put(name, header.getValue());
            }
        }
        return tokens;
    }
}
