/*
 * Both calls derive the same AES key from the key text through keyOf. A string therefore decrypts
 * only with the key text it was encrypted with. encrypt puts its fresh IV in front of the cipher
 * text, and decrypt reads the first 16 bytes back as that IV before decrypting the rest.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC for stored preference strings: the result is Base64 of a random IV followed by the
 * cipher text. Both calls answer null when the input can't be handled, so callers keep the raw
 * value.
 */
public final class StringCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private StringCipher() {
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        // The SHA-256 digest is 32 bytes and only its first 16 are kept, giving a 16-byte AES-128
        // key whatever the key text's length.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            // A new 16-byte IV (AES's block size) on every call, so the same plain text encrypts
            // to different output each time.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is 16 IV bytes, then the cipher text. For example, 5 plain bytes pad to
            // one 16-byte block, so out is 32 bytes and the Base64 text is 44 chars.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String encoded, String key) {
        if (encoded == null || key == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(encoded, Base64.NO_WRAP);
            // 16 bytes or fewer means no cipher text after the IV; CBC cipher text is whole
            // blocks, so usable input is at least 32 bytes.
            if (all.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(all, 0, 16));
            // A wrong key or altered text usually fails the padding check and ends in the catch as
            // null.
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
