// Stand-in for the channel SDK's zip-comment reader (channel info kept in the APK's zip comment,
// ended by a magic); the SDK can't be had here, so its magic is a placeholder.
package sdk.channel.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public final class ZipCommentReader {
    public static final byte[] MAGIC = "CHANNEL!".getBytes();

    private ZipCommentReader() {
    }

    public static boolean isMagic(byte[] bytes) {
        return Arrays.equals(bytes, MAGIC);
    }

    /** Reads a little-endian short, as zip fields are stored. */
    public static short readShort(RandomAccessFile file) throws IOException {
        int low = file.read();
        int high = file.read();
        return (short) ((high << 8) | low);
    }
}
