/*
 * Checks FirstAssetPathMapper on real image files written to the app cache directory: one PNG
 * holding a QR code and one plain white PNG. Each call hands the mapper a one-element list whose
 * entry reports the file's path as its resource path. The first call on the QR file must return
 * the encoded text unchanged. A second call on the same file and a call on the blank file must
 * both return an empty string. One mapper instance serves all three calls.
 */
package app.startup;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;

/** The start's new-photo stream hands on the QR code read from the first new photo, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewPhotoQrTest {

    /**
     * getResourcePath is overridden to return path directly, so the mapper reads the test file
     * whatever the Asset's other fields hold.
     */
    private static List<AssetEntry> photo(String path) {
        Asset asset = new Asset(path, 0L, (byte) 1, 10L, 1000L, 0, 0, 0, (byte) 0, 4, 3, 0, 0, null,
                new long[0], new long[0], (byte) 0, null, 0);
        return Collections.singletonList(new AssetEntry(asset) {
            @Override
            public String getResourcePath() {
                return path;
            }
        });
    }

    @Test
    public void theFirstNewPhotosCodeIsHandedOnOnceAndAPhotoWithNoneGivesNothing() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AppPrefs.instance = null;
        // The text the QR code carries; the first assertion expects exactly this string back.
        String payload = "{\"codeType\":1,\"content\":\"invite-token\"}";
        // A 200x200 matrix, so each cell maps to one bitmap pixel below: set cells become black
        // and clear cells white. The blank bitmap is all white and holds no code.
        BitMatrix code = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
                blank.setPixel(x, y, Color.WHITE);
            }
        }
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File withCode = new File(dir, "IMG_1.png"), withNone = new File(dir, "IMG_2.png");
        // PNG is lossless, so the decoded pixels match those set above; the quality value of 100
        // has no effect for PNG.
        try (FileOutputStream out = new FileOutputStream(withCode)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileOutputStream out = new FileOutputStream(withNone)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A single instance, so the second call on the same file runs after the first has already
        // handed the code on.
        FirstAssetPathMapper mapper = new FirstAssetPathMapper();

        assertEquals(payload, mapper.apply(photo(withCode.getPath())));
        // The same file a second time gives an empty string.
        assertEquals("", mapper.apply(photo(withCode.getPath())));
        // A photo with no readable code also gives an empty string.
        assertEquals("", mapper.apply(photo(withNone.getPath())));
    }
}
