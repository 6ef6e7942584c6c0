/*
 * Closeable wrapper around a public FileChannel field, so the channel can be released through
 * close() or try-with-resources.
 */
package app.device;

import java.io.Closeable;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileChannelHolder implements Closeable, ProbeMarkers {
    public FileChannel channel = null;

    @Override
    public void close() throws IOException {
        // channel must be assigned first; a null channel throws NullPointerException here.
        channel.close();
    }
}
