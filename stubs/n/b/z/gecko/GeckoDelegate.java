// Stand-in for the resource-package SDK's client settings (outside code that can't be had): the
// root folder its packages are kept in, <files dir>/gecko, laid out as
// <path>/<access key>/<channel>/<version>/res/...
package n.b.z.gecko;

import java.io.File;

import app.util.AppContextHolder;

public class GeckoDelegate {
    public static final String ACCESS_KEY = "92b663083423c850309202271f6bd4d7";

    public static String path = new File(AppContextHolder.context != null
            ? AppContextHolder.context.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "gecko").getPath();
}
