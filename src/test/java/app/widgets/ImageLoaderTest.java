package app.widgets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.asset.glide.ImageLoader;
import app.util.AppContextHolder;

/**
 * ImageLoader: Glide set up by initGlide loads a local picture into an ImageView; a finishing
 * screen starts no load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    @Test
    public void loadsLocalFileAndSkipsFinishingScreens() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ImageLoader.initGlide(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        view.layout(0, 0, 8, 8);
        ImageLoader.loadImage(activity, file.getAbsolutePath(), ImageLoader.getBaseOptions(), view);
        long end = System.currentTimeMillis() + 20_000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());

        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        ImageView other = new ImageView(finishing);
        ImageLoader.loadImage(finishing, file.getAbsolutePath(), ImageLoader.getBaseOptions(), other);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(other.getDrawable());
    }
}
