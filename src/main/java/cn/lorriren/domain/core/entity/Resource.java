/*
 * Builds identity records for files. createFromFile either computes a uid and CRC through
 * ImportUtils.calculateHash or reuses values the caller supplies, copies the uid into md5 and
 * records the file length. getFastId makes a quick MD5 fingerprint from at most two 32 KB blocks
 * plus the file length, and returns an empty string on any error.
 */
package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.media.ImportUtils;
import app.util.HashResult;
import app.util.HexUtils;
import app.util.Logger2;

public class Resource {
    public String md5;
    public String uid;
    public Long crc;
    public long size;

    public static Resource createFromFile(String path, String resourceUid, Long resourceCrc)
            throws IOException, NoSuchAlgorithmException {

        Resource info = new Resource();
        // A null or empty resourceUid makes calculateHash run on the path; otherwise resourceCrc
        // is used as given, even when it is null.
        if (TextUtils.isEmpty(resourceUid)) {
            HashResult hash = ImportUtils.calculateHash(path);
            info.uid = hash.key;
            info.crc = hash.value;
        } else {
            info.uid = resourceUid;
            info.crc = resourceCrc;
        }
        // md5 holds the uid value rather than a separately computed digest.
        info.md5 = info.uid;

        info.size = new File(path).length();
        return info;
    }

    // 取文件开头和结尾各一块数据加上文件长度计算 MD5
    public static String getFastId(String path) {
        InputStream inputStream = null;
        try {
            int n;
            int bufferLen = 32768;
            byte[] buffer = new byte[bufferLen];

            MessageDigest md5d;
            md5d = MessageDigest.getInstance("MD5");
            inputStream = new BufferedInputStream(new FileInputStream(path));
            try {
                // available() is taken as the remaining size, and the first read consumes up to
                // 32768 bytes of it.
                int blockSize = inputStream.available();
                int startCount = 0;
                startCount += (n = inputStream.read(buffer));
                if (n > 0) {
                    md5d.update(buffer, 0, n);
                }
                // A file of at most 32768 bytes contributes only its first block. For a larger one
                // the stream skips ahead to the last block: with 100000 bytes and a full first
                // read it skips 100000-32768-32768=34464 bytes, then reads bytes 67232 through
                // 99999.
                if (blockSize > bufferLen) {
                    int skipSize = blockSize - bufferLen - startCount;
                    if (skipSize > 0) {
                        inputStream.skip(skipSize);
                    }
                    n = inputStream.read(buffer);
                    if (n > 0) {
                        md5d.update(buffer, 0, n);
                    }
                }
                // Adding the decimal file length makes files with the same head and tail but
                // different sizes get different ids.
                String lenStr = String.valueOf(new File(path).length());
                md5d.update(lenStr.getBytes("UTF-8"));
                return HexUtils.toHex(md5d.digest());
            } catch (Exception e) {
                Logger2.error("EP_DigestUtils", e.getStackTrace().toString());
                return "";
            }
        } catch (Exception e) {
            Logger2.error("EP_DigestUtils", e.getStackTrace().toString());
        } finally {
            ImportUtils.closeQuietly(inputStream);
        }
        return "";
    }

    @Override
    public String toString() {
        return super.toString() + "|resUid:" + this.uid + "|size:" + this.size;
    }
}
