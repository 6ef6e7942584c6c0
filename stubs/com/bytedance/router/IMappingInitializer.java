// Stand-in for the router library's mapping interface, which can't be had here: each generated
// mapping class puts its route paths and the activity class names they open.
package com.bytedance.router;

import java.util.Map;

public interface IMappingInitializer {
    void init(Map<String, String> map);
}
