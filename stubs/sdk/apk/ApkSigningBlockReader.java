// Stand-in for the channel SDK's APK signing-block reader; the SDK can't be had here, and the APK
// on this host has no signing block, so it reports none (the channel is then read from the zip
// comment, or left as it is).
package sdk.apk;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.Map;

import kotlin.Pair;
import sdk.channel.SignatureNotFoundException;

public final class ApkSigningBlockReader {
    private ApkSigningBlockReader() {
    }

    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel) throws SignatureNotFoundException {
        throw new SignatureNotFoundException("no APK signing block");
    }

    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) {
        return Collections.emptyMap();
    }
}
