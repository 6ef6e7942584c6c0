/*
 * Runs three independent checks on image views. The first sets up Glide with initGlide and writes
 * an 8x8 red PNG to the cache directory. It loads the PNG into a laid-out ImageView and polls the
 * main looper for up to 20 s until a drawable appears. Loading the same file for an activity that
 * is already finishing must leave its view without a drawable. The second feeds a grid cell's
 * BackupIconConsumer two status items for one asset and, after three seconds of looper time,
 * expects the backup label to be visible with the in-progress text. The third measures a
 * RatioRoundedImageView with exact specs and expects those sizes back.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.asset.glide.ImageLoader;
import app.gallery.ui.backup.AssetViewHolder;
import app.gallery.ui.backup.BackupIconConsumer;
import app.gallery.ui.backup.BackupStatusItem;
import app.util.AppContextHolder;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.ui.mosaic.IncompleteMediaView;
import cn.lorriren.standard.ui.widget.RatioRoundedImageView;

/**
 * ImageLoader: Glide set up by initGlide loads a local picture into an ImageView; a finishing
 * screen starts no load. Also the image views built on it: a grid cell's backup label and the
 * rounded image view's size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    @Test
    public void loadsLocalFileAndSkipsFinishingScreens() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Glide is set up for the application before any load call.
        ImageLoader.initGlide(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Opaque red, so a decoded non-empty drawable is expected.
        bitmap.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // Glide's view target waits until the view has a size, so the view is given 8x8 bounds up
        // front, matching the file.
        view.layout(0, 0, 8, 8);
        ImageLoader.loadImage(activity, file.getAbsolutePath(), ImageLoader.getBaseOptions(), view);
        // The decode completes off the main thread and is delivered through the main looper, so
        // each pass idles it. The deadline makes a stuck load fail instead of hanging.
        long end = System.currentTimeMillis() + 20_000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());

        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is finished before the load. One idle pass then runs anything already
        // posted, and the view must still have no drawable.
        finishing.finish();
        ImageView other = new ImageView(finishing);
        ImageLoader.loadImage(finishing, file.getAbsolutePath(), ImageLoader.getBaseOptions(), other);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(other.getDrawable());
    }

    @Test
    public void aGridCellKeepsItsBackupLabelWhenUploadingFollowsDone() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cell is inflated from grid_item_image against a throwaway parent. setContentView
        // attaches its view to the activity.
        AssetViewHolder cell = new AssetViewHolder(new FrameLayout(activity), R.layout.grid_item_image, null);
        activity.setContentView(cell.itemView);
        BackupIconConsumer icon = new BackupIconConsumer(cell);
        // Two updates for the same asset, in this order; the label must survive the second.
        icon.accept(new BackupStatusItem("a1", 1, 0));
        icon.accept(new BackupStatusItem("a1", 3, 0));
        // Moves the looper clock on three seconds, so work posted with a delay up to that length
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        IncompleteMediaView view = cell.mediaView.incompleteView;
        assertEquals(View.VISIBLE, view.tvBackupState.getVisibility());
        // Compared with the view's own backupDoingText, so the check does not depend on the
        // label's wording.
        assertEquals(IncompleteMediaView.backupDoingText, view.tvBackupState.getText().toString());
    }

    @Test
    public void aRoundedImageWithoutARatioTakesTheExactSizeItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatioRoundedImageView view = new RatioRoundedImageView(activity);
        // Both specs are EXACTLY, 300 by 200; with no ratio set, the view must keep both values
        // unchanged.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
    }
}
