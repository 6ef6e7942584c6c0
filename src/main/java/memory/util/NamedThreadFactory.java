/*
 * Names every thread it creates "MemoryWidget_" plus the given name, so all threads from one
 * factory share one name.
 */
package memory.util;

import app.util2.StringHelper;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    public NamedThreadFactory(String name) {
        threadName = StringHelper.concatStrings("MemoryWidget_", name);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, threadName);
    }
}
