// Stand-in for the resource-package SDK's channel update (outside code that can't be had): with no
// package server, checkUpdate hands over the newest version of the channel that is already on the
// device (<GeckoManager.resourceDir>/<channel>/<version>); with none there, the package the app
// ships for the channel (assets gecko/<channel>/...) is unpacked as version 1 and handed over, and
// a channel the app ships no package for is an error.
package app.util.gecko.channel;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.util.AppContextHolder;
import io.reactivex.subjects.Subject;
import n.b.z.gecko.GeckoManager;
import n.b.z.gecko.GeckoPackage;

public class ConfigChannel {
    public final String channel;
    public final Subject<GeckoPackage> subject;

    public ConfigChannel(String channel, Subject<GeckoPackage> subject) {
        this.channel = channel;
        this.subject = subject;
    }

    public void checkUpdate() {
        long newest = -1;
        File[] versions = new File(GeckoManager.resourceDir, channel).listFiles();
        if (versions != null) {
            for (File version : versions) {
                try {
                    newest = Math.max(newest, Long.parseLong(version.getName()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (newest < 0 && AppContextHolder.context != null && unpackShipped(AppContextHolder.context.getAssets(), "gecko/" + channel,
                new File(new File(GeckoManager.resourceDir, channel), "1"))) {
            newest = 1;
        }
        if (newest < 0) {
            subject.onError(new FileNotFoundException("no package of channel " + channel));
            return;
        }
        subject.onNext(new GeckoPackage(channel, newest));
    }

    /** Copies the asset file or folder at path to target; false when the app ships nothing there. */
    private static boolean unpackShipped(AssetManager assets, String path, File target) {
        try {
            String[] children = assets.list(path);
            if (children != null && children.length > 0) {
                boolean any = false;
                for (String child : children) {
                    any |= unpackShipped(assets, path + "/" + child, new File(target, child));
                }
                return any;
            }
            try (InputStream in = assets.open(path)) {
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            }
        } catch (IOException e) {
            return false;
        }
    }
}
