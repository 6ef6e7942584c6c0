// Stand-in for the router library, which can't be had here: it reads the generated mapping
// classes (com.bytedance.router.mapping.SmartRouter$$Mapping and the per-module
// com.bytedance.router.generator.mapping.SmartrouterMapping$$*) and answers which activity a route
// path opens.
package com.bytedance.router;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class SmartRouter {
    private static final String[] MAPPINGS = {
            "com.bytedance.router.generator.mapping.SmartrouterMapping$$app_common",
            "com.bytedance.router.generator.mapping.SmartrouterMapping$$presentation",
            "com.bytedance.router.generator.mapping.SmartrouterMapping$$inspire_creativity_ui",
            "com.bytedance.router.generator.mapping.SmartrouterMapping$$lite_app",
            "com.bytedance.router.mapping.SmartRouter$$Mapping",
    };

    private static Map<String, String> routes;

    private SmartRouter() {
    }

    /** Loads every mapping class found; a module whose mapping is not built is skipped. */
    public static synchronized Map<String, String> routes() {
        if (routes == null) {
            Map<String, String> map = new HashMap<>();
            for (String name : MAPPINGS) {
                try {
                    ((IMappingInitializer) Class.forName(name).newInstance()).init(map);
                } catch (ReflectiveOperationException e) {
                    // module not in the build
                }
            }
            routes = map;
        }
        return routes;
    }

    /**
     * The activity class name for a route url: "//photos/tag", "scheme://photos/tag?x=1" or
     * "scheme:photos/tag" all look up "//photos/tag". Null when no mapping has the path.
     */
    public static String getTarget(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (!path.startsWith("//")) {
            int scheme = path.indexOf("://");
            if (scheme >= 0) {
                path = path.substring(scheme + 1);
            } else {
                int colon = path.indexOf(':');
                path = "//" + path.substring(colon + 1);
            }
        }
        return routes().get(path);
    }

    /** The query parameters of a route url, to be carried as string extras. */
    public static Map<String, String> getParams(String url) {
        Map<String, String> params = new HashMap<>();
        int query = url == null ? -1 : url.indexOf('?');
        if (query >= 0) {
            Uri uri = Uri.parse("x://x" + url.substring(query));
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        }
        return params;
    }
}
