// Stand-in for the resource-package SDK's channel update (outside code that can't be had): with no
// package server, checkUpdate hands over the newest version of the channel that is already on the
// device (<GeckoManager.resourceDir>/<channel>/<version>), or an error when there is none.
package app.util.gecko.channel;

import java.io.File;
import java.io.FileNotFoundException;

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
        if (newest < 0) {
            subject.onError(new FileNotFoundException("no package of channel " + channel));
            return;
        }
        subject.onNext(new GeckoPackage(channel, newest));
    }
}
