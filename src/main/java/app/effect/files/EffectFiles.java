/*
 * Helpers for preparing, downloading and unpacking effect packages and for checking their data.
 * setEffectPaths and setEffectPathsWithPanel give each effect a zip path and an unzip path under
 * one directory. downloadEffect fills the zip path, either by itself through writeStreamToFile or
 * through a disk cache, and unzipEffect then turns that zip into the unzip directory and deletes
 * the zip. The remaining static helpers check URL models, file names and requirement lists, and
 * share no state.
 */
package app.effect.files;

import android.text.TextUtils;

import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.common.ActionResolver;
import app.effect.Request2;
import effect.cache.EffectCacheManager;
import effect.cache.StubEffectDiskCache;
import app.effect.events.EffectLogUtils;
import app.effect.events.EffectLogger;
import effect.stub.StubLoader;
import effect.log.EffectLog;
import app.effect.network.Downloader;
import app.util.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;
import t.z.k_2;

public class EffectFiles {
    /**
     * True for a null model, a null URL list or an empty one, so callers need only this check
     * before using the first URL.
     */
    public static boolean isUrlModelEmpty(UrlModel urlModel) {
        return urlModel == null || urlModel.getUrlList() == null || urlModel.getUrlList().isEmpty();
    }

    /**
     * Copies the stream into the file at {@code path}, reporting progress in percent
     * while the total length is known; the file is deleted on an I/O error.
     */
    public static File writeStreamToFile(InputStream inputStream, String path, long totalLength,
                                         StubLoader flValues) throws IOException {
        // Kept outside the try so that the finally block can close it even when opening or writing
        // fails.
        FileOutputStream fileOutputStream = null;

        try {
            File file = new File(path);
            fileOutputStream = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int totalRead = 0;

            while (true) {
                int read = inputStream.read(buf);
                if (read == -1) {
                    break;
                }

                // Progress is reported only when a listener is given and the total length is
                // positive, and only while fewer bytes than that total have been read. An unknown
                // length of zero or less therefore reports nothing, and the chunk that reaches the
                // total is never reported.
                totalRead += read;
                if (flValues != null && totalRead < totalLength && totalLength > 0) {

                    float current = (float) totalRead;
                    float total = (float) totalLength;
                    // Worked example: with totalLength 10000, the first 4096-byte chunk gives 4096
                    // / 10000 * 100 = 40.96, which the int cast truncates to 40.
                    float rst = current * 1.0f / total;
                    rst = rst * 100;
                    int prg = (int) rst;
                    // Called before the chunk is written, so the reported percent can run slightly
                    // ahead of what is on disk.
                    flValues.fail(prg, totalLength);
                }

                fileOutputStream.write(buf, 0, read);
            }

            return file;

        } catch (IOException ioException) {
            ioException.printStackTrace();
            // Removes the partial file so a later check never mistakes a truncated download for a
            // complete one. The exception is then rethrown to the caller.
            FileOps.INSTANCE.deleteFile(path);
            throw ioException;
        } finally {
            // The caller's input stream is closed here as well, so the caller must not read from
            // it after this method returns.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
    }

    public static void downloadEffect(Downloader downloader, String url, Effect effect,
                                      EffectLogger eventLog, StubLoader flValues) throws Exception {
        InputStream inputStream = null;
        try {
            EffectLogUtils.log(eventLog, "");
            Request2 request = new Request2("GET", url, false);
            inputStream = downloader.download(request);

            EffectLogUtils.log(eventLog, "");
            // The directory holding the zip is the key used to look up a cache. Effects whose zip
            // paths share a parent therefore share one cache.
            String panel = new File(effect.getZipPath()).getParent();

            EffectLogUtils.log(eventLog, "");
            Object cacher = EffectCacheManager.companion.get().getCache(panel);

            // Without a StubEffectDiskCache for that directory, the bytes go straight to the
            // effect's zip path. With one, the cache stores them itself and receives the same
            // expected length and progress listener.
            if (!(cacher instanceof StubEffectDiskCache)) {
                writeStreamToFile(inputStream, effect.getZipPath(), request.expectedLength, flValues);
                EffectLogUtils.log(eventLog, "");
            } else {
                StubEffectDiskCache diskCache = (StubEffectDiskCache) EffectCacheManager.companion.get().getCache(panel);
                effect.getFileUrl().getUri();

                diskCache.saveEffect(effect, inputStream, request.expectedLength, flValues);
            }
        } catch (IOException exception) {
            EffectLogUtils.log(eventLog, "" + exception.getMessage());
            exception.printStackTrace();
            throw exception;
        } finally {
            // Runs on both success and failure, so the download stream is released even when
            // writing throws.
            ActionResolver.closeStream(inputStream);
        }
    }

    /** Unpacks the zip into a temporary directory beside the unzip path, then moves it into place. */
    public static void unzipEffect(Effect effect, EffectLogger eventLog) throws Exception {
        EffectLogUtils.log(eventLog, "" + effect.getZipPath() + "" + effect.getUnzipPath());

        FileOps fileOps = FileOps.INSTANCE;
        String unzipPath = effect.getUnzipPath();
        // For a path with no trailing separator the result is a sibling directory, for example
        // /data/42 becomes /data/42_tmp. In the other branch one trailing character is dropped
        // before _tmp and a separator are appended.
        String suffix = "_tmp";

        Intrinsics.d(suffix, "suffix");
        if (unzipPath != null) {
            String separator = File.separator;
            Intrinsics.a((Object) separator, "File.separator");
            if (k_2.a(unzipPath, separator, false, 2)) {
                unzipPath = AppContextHolder.dropLast(unzipPath, 1) + suffix + File.separator;
            } else {
                unzipPath = unzipPath + suffix;
            }
        } else {
            unzipPath = null;
        }

        try {
            // Clears leftovers from an earlier failed run, so old files do not mix into the new
            // temporary directory.
            fileOps.deleteDir(unzipPath);
            fileOps.copyFiles(effect.getZipPath(), unzipPath);
            // The zip is deleted only after the move has returned. If any step throws, the zip is
            // left in place.
            fileOps.moveDirectory(unzipPath, effect.getUnzipPath(), true);
            fileOps.deleteFile(effect.getZipPath());
            EffectLogUtils.log(eventLog, "");
        } catch (Exception e) {
            EffectLog.info("EffectUtils", "" + e.getMessage());
            // On failure both the temporary directory and the final directory are removed, so no
            // partly written effect stays at the unzip path. The exception is then rethrown.
            fileOps.deleteDir(unzipPath);
            fileOps.deleteDir(effect.getUnzipPath());
            EffectLogUtils.log(eventLog, "" + e.getMessage());
            throw e;
        }
    }

    /**
     * A null list is ignored. Worked example: directory /d and effect id 42 give /d/42.zip and
     * /d/42.
     */
    public static void setEffectPaths(String directory, List<Effect> list) {
        if (list == null) {
            return;
        }

        String sep = File.separator;

        for (Effect effect : list) {
            effect.setZipPath("" + directory + sep + effect.getId() + ".zip");
            effect.setUnzipPath(directory + sep + effect.getId());
        }
    }

    /**
     * Sets the same zip and unzip paths as setEffectPaths and also tags each effect with the given
     * panel category. A null list leaves everything unchanged.
     */
    public static void setEffectPathsWithPanel(String unzipDir, String category, List<Effect> items) {
        String recId = "";

        String sep = File.separator;

        if (items != null) {
            for (Effect effect : items) {
                effect.setZipPath("" + unzipDir + sep + effect.getId() + ".zip");
                effect.setUnzipPath(unzipDir + sep + effect.getId());
                effect.setPanel(category);
                if (!TextUtils.isEmpty("")) {
                    effect.setRecId(recId);
                }
            }
        }
    }

    /**
     * Keeps only '_', '-', lowercase a to z and the digits 0 to 9. Every other character,
     * uppercase letters and dots included, becomes '_' and the length is kept. Worked example:
     * "My.File-1" becomes "_y__ile-1".
     */
    public static String sanitizeFileName(String str) {
        char[] charArray = str.toCharArray();
        char replacement = '_';
        boolean ok = false;
        for (int c = 0; c < charArray.length; c++) {
            ok = charArray[c] == replacement;
            ok = ok || charArray[c] == '-';
            ok = ok || ('a' <= charArray[c] && charArray[c] <= 'z');
            ok = ok || ('0' <= charArray[c] && charArray[c] <= '9');

            if (!ok) {
                charArray[c] = replacement;
            }
        }
        return new String(charArray);
    }

    /**
     * @return true if the effect has non-blank secondary requirements and their count
     * differs from the count of non-blank requirements
     */
    public static boolean hasMismatchedRequirements(Effect effect) {
        if (effect != null && !ActionResolver.isEmptyArray(effect.getRequirements_sec())) {
            int validSecondaryRequirements = 0;

            for (String requirement_sec : effect.getRequirements_sec()) {
                // Null, empty and whitespace-only entries do not count as requirements.
                if (TextUtils.isEmpty(requirement_sec) || requirement_sec.trim().length() <= 0)
                    continue;
                validSecondaryRequirements++;
            }

            int validPrimaryRequirements = 0;

            for (String requirement : effect.getRequirements()) {
                if (TextUtils.isEmpty(requirement) || requirement.trim().length() <= 0)
                    continue;
                validPrimaryRequirements++;
            }

            // If every secondary entry is blank, the result is false. Worked example: secondary
            // ["a", " "] counts 1 and primary ["a", "b"] counts 2, so the result is true.
            return validSecondaryRequirements != 0 && validPrimaryRequirements != validSecondaryRequirements;
        }

        return false;
    }
}
