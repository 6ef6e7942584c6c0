// Stand-in for the resource-package SDK's manager (outside code that can't be had): where the
// packages of the access key are kept and which channel a moment template set comes in.
package n.b.z.gecko;

import java.io.File;

public class GeckoManager {
    public static final GeckoManager INSTANCE = new GeckoManager();

    public static String resourceDir = GeckoDelegate.path + File.separator + GeckoDelegate.ACCESS_KEY;

    /**
     * Each moment template set comes in a channel of its own name.
     */
    public static String templateName(String configSetName) {
        return configSetName;
    }
}
