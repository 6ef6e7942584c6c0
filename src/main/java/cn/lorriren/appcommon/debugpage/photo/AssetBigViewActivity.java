/*
 * Full-screen viewer for one asset: it shows an image through BigImageView or plays a local video
 * through ExoPlayer, with buttons to open details, add the asset to an album, remove it from an
 * album or upload it. onCreate first resolves entryId from the intent, falling back to an asset id
 * lookup, and then loads assetEntry, which the album buttons read later. The overlay controls and
 * system bars are toggled by posting delayed runnables on a single Handler. Each pending runnable
 * is cancelled by the opposite action. The player is built in showVideo, paused in onPause and
 * released in onStop, and onStart rebuilds it when it is null.
 */
package cn.lorriren.appcommon.debugpage.photo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lorriren.appcommon.R;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryPresenter;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageViewFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import common.util.ToastUtils;

import app.debugui.photo.CancelClickListener;
import app.debugui.photo.ImageLoadCallback;
import app.debugui.photo.RenameClickListener;
import app.network.ClientHolder;
import app.space.route.RouteFactory;
import app.space.router.SpaceContextHolder;
import app.util.Logger2;
import n.b.z.u.EpSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import lib.router.RouteBuilder;
import okhttp3.OkHttpClient;

public class AssetBigViewActivity extends AbsToolbarActivity {
    /**
     * Non-null only between a successful showVideo and the next onStop; onStart uses null to
     * decide whether to rebuild.
     */
    public SimpleExoPlayer player;
    /**
     * Taken from the "entry" extra, or from the first repository match for "assetId"; it stays
     * null when neither yields an id, and then nothing is shown.
     */
    @Nullable
    public String entryId;
    @Nullable
    public AssetEntry assetEntry;
    public BigImageView bigImageView;
    public PlayerView playerView;
    /**
     * Tracks whether the action bar and controls are showing, so toggleControls knows which way to
     * switch.
     */
    public boolean controlsVisible;
    public View controlsView;
    /**
     * Posted 300 ms after hideControls so the bars hide after the controls are gone;
     * toggleControls cancels it if the user re-shows first.
     */
    public final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint({"InlinedApi"})
        public void run() {
            AssetBigViewActivity.this.contentView.setSystemUiVisibility(4871);
        }
    };
    public View contentView;
    /**
     * Posted by toggleControls with a 300 ms delay; hideControls removes it so a quick hide is not
     * undone by a pending show.
     */
    public final Runnable showControlsRunnable = new Runnable() {
        public void run() {
            ActionBar actionBar = AssetBigViewActivity.this.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }

            AssetBigViewActivity.this.controlsView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Scheduled only by touchListener, so the controls auto-hide 3 s after the last touch on a
     * control button.
     */
    public final Runnable autoHideRunnable = new Runnable() {
        public void run() {
            AssetBigViewActivity.this.hideControls();
        }
    };
    public final Handler handler = new Handler();
    public Button deleteButton;
    public Button addButton;
    public Button uploadButton;
    /**
     * Attached to the four action buttons, so each press restarts the 3 s countdown. Returning
     * false leaves the event unconsumed, so the button's click listener still fires.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View v, MotionEvent event) {
            AssetBigViewActivity.this.handler.removeCallbacks(AssetBigViewActivity.this.autoHideRunnable);
            AssetBigViewActivity.this.handler.postDelayed(AssetBigViewActivity.this.autoHideRunnable, 3000L);
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OkHttpClient okHttpClient = ClientHolder.getInstance().client;
        BigImageViewer.initialize(GlideImageLoader.with(this, okHttpClient));
        entryId = getIntent().getStringExtra("entry");
        // Fallback path: an asset id is turned into an entry id through the repository. If the
        // list is empty, entryId stays null.
        if (entryId == null) {
            String assetId = getIntent().getStringExtra("assetId");
            ArrayList<String> inputIds = new ArrayList<>();
            inputIds.add(assetId);
            // Room refuses the main thread: the store is loaded on the io scheduler while the page waits.
            List<AssetEntry> entries = Single.fromCallable(() -> getSpaceComponent().getAssetEntryUseCase().assetRepository.getAssetEntriesByIds(inputIds, true))
                    .subscribeOn(EpSchedulers.io()).blockingGet();
            if (entries.size() > 0) {
                entryId = entries.get(0).getId();
            }
        }
        setContentView(R.layout.activity_asset_bigview_demo);
        // Starts true because the layout shows the controls initially; the first tap on the media
        // then hides them.
        controlsVisible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);
        findViewById(R.id.detail_button).setOnTouchListener(touchListener);
        findViewById(R.id.detail_button).setOnClickListener(v -> {
            // entryId is read when the button is clicked, not when onCreate runs.
            String id = entryId;
            RouteBuilder builder = RouteFactory.INSTANCE.createRoute((SpaceContextHolder) this, "//demoPhoto/detail", null);
            builder.getIntent().putExtra("entry", id);
            builder.start();
        });
        Logger2.debug("xxx", "detail:" + assetEntry);
        addButton = findViewById(R.id.add_button);
        addButton.setOnTouchListener(touchListener);
        addButton.setOnClickListener(v -> {
            // Loads the albums synchronously when clicked; the names array is filled in the same
            // order, so the dialog's which index maps straight back into albums.
            List<Album> albums = getSpaceComponent().getAlbumListUseCase().getAlbumsWithoutDeleted().blockingFirst();
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(AssetBigViewActivity.this);
            dlgBuilder.setTitle("Add to album");
            CharSequence[] addAlbums = new CharSequence[albums.size()];
            for (int i = 0; i < addAlbums.length; i++) {
                Album album = albums.get(i);
                addAlbums[i] = album.getName();
            }
            // -1 means no item is pre-selected. With no albums the dialog shows only Cancel.
            // Picking an item dismisses it whether or not an asset is loaded.
            dlgBuilder.setSingleChoiceItems(addAlbums, -1, (dialog, which) -> {
                Album album = albums.get(which);
                if (assetEntry != null && assetEntry.asset != null) {
                    // Uses the asset's local id as the single key; the toast is moved to the main
                    // thread because the use case may complete elsewhere.
                    getSpaceComponent().getTagAlbumUseCase().addAssetsToTag(album.getId(), ToastUtils.arrayToList(new String[]{assetEntry.asset.getLocalId()})).observeOn(AndroidSchedulers.mainThread()).subscribe(rst -> {
                        Toast.makeText(getApplicationContext(), new StringBuilder().append("Added to album:").append(album.getName()).toString(), Toast.LENGTH_SHORT).show();
                    });
                }
                dialog.dismiss();
            });
            dlgBuilder.setNegativeButton("Cancel", (dialog, which) -> {
                dialog.cancel();
            });
            dlgBuilder.show();
        });
        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnTouchListener(touchListener);
        deleteButton.setOnClickListener(v -> {
            // Nothing happens when no entry or asset is loaded, because the dialog is built only
            // inside this check.
            if (assetEntry != null && assetEntry.asset != null) {
                List<Tag> tagList = getSpaceComponent().getTagLookupUseCase().getTagsForKey(assetEntry.asset.getLocalId());
                List<Tag> albumList = new ArrayList<>();
                // Keeps only album-type tags, so other tags on the asset cannot be removed here.
                for (Tag tag : tagList) {
                    if (tag.type == Tag.TYPE_ALBUM) {
                        albumList.add(tag);
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog still opens when the asset is in no album, showing the "Not in any
                // albums" title and only Cancel.
                if (albumList.size() == 0) {
                    builder.setTitle("Not in any albums");
                } else {
                    builder.setTitle("Delete from album");
                }
                CharSequence[] albums = new CharSequence[albumList.size()];
                for (int i = 0; i < albums.length; i++) {
                    Tag tag = albumList.get(i);
                    albums[i] = tag.name;
                }
                builder.setSingleChoiceItems(albums, -1, (dialog, which) -> {
                    Tag tag = albumList.get(which);
                    if (assetEntry != null && assetEntry.asset != null) {
                        getSpaceComponent().getTagAlbumUseCase().removeAssetsFromTag(tag.id, ToastUtils.arrayToList(new String[]{assetEntry.asset.getLocalId()})).observeOn(AndroidSchedulers.mainThread()).subscribe(rst -> {
                            Toast.makeText(getApplicationContext(), new StringBuilder().append("Deleted from album:").append(tag.name).toString(), Toast.LENGTH_SHORT).show();
                        });
                    }
                    dialog.dismiss();
                });
                builder.setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.cancel();
                });
                builder.show();
            }
        });
        uploadButton = findViewById(R.id.upload_button);
        uploadButton.setOnTouchListener(touchListener);
        uploadButton.setOnClickListener(v -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("命名badcase为: ");
            final EditText input = new EditText(this);
            alert.setView(input);
            // The entered text is handed to RenameClickListener together with this activity.
            alert.setPositiveButton("Upload", new RenameClickListener(this, input));
            alert.setNegativeButton("Cancel", new CancelClickListener(this));
            alert.show();
        });
        bigImageView = findViewById(R.id.mBigImage);
        bigImageView.setImageViewFactory(new ImageViewFactory());
        contentView = findViewById(R.id.content);
        bigImageView.setOnClickListener(v -> {
            toggleControls();
        });
        playerView = findViewById(R.id.playerView);
        playerView.setOnClickListener(v -> {
            toggleControls();
        });
        // assetEntry is filled only here, so the album buttons do nothing until this lookup
        // returns an entry.
        if (!TextUtils.isEmpty(entryId)) {
            assetEntry = getSpaceComponent().getAssetEntryLookupUseCase().getAssetEntry(entryId);
            if (assetEntry != null) {
                // Images go to BigImageView via the original URI; videos switch to the player;
                // other asset kinds leave both views unchanged.
                if (assetEntry.asset.isImage()) {
                    Uri uri = AssetEntryPresenter.getAssetOriginalUri(assetEntry);
                    bigImageView.showImage(uri);
                    bigImageView.setImageLoaderCallback(new ImageLoadCallback(this));
                } else if (assetEntry.asset.isVideo()) {
                    showVideo(assetEntry);
                } else if (assetEntry.asset.isVideoClip()) {
                    // video clips have no preview here
                }
            }
        }
    }

    /**
     * The views are swapped before the path check, so an empty path leaves a blank player view,
     * and player stays null.
     */
    private void showVideo(@NonNull AssetEntry assetEntry) {
        bigImageView.setVisibility(View.INVISIBLE);
        playerView.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(assetEntry.getResourcePath())) {
            Logger2.error("bigView", "showVideo assetEntry.resourcePath:" + assetEntry.getResourcePath());
            return;
        }
        // A fresh player per call; the old one must already have been released in onStop, or the
        // check in onStart keeps this from running twice.
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "yourApplicationName"));
        // The path is treated as a local file and played as a single progressive stream.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(assetEntry.getResourcePath()))));

        player.prepare(mediaSource);
        // Playback starts as soon as the player is prepared.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the player after onStop released it. On the first start after onCreate, player
        // is already set, so no second player is made. A rebuilt player begins from the start,
        // because no position is kept.
        if (player == null && assetEntry != null && assetEntry.asset.isVideo()) {
            showVideo(assetEntry);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses without releasing, so resuming from a dialog keeps the same player.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Releasing and nulling the player together lets onStart detect that a rebuild is
            // needed.
            player.release();
            player = null;
        }
    }

    public final void hideControls() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
        handler.removeCallbacks(showControlsRunnable);
        // Hides the system UI after a delay rather than at once, matching the delayed show in
        // toggleControls.
        handler.postDelayed(hideSystemUiRunnable, 300L);
    }

    public final void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            // Sets only the layout flags, clearing the hide flags set by hideSystemUiRunnable, so
            // the bars come back while the content stays laid out full screen.
            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
            controlsVisible = true;
            handler.removeCallbacks(hideSystemUiRunnable);
            handler.postDelayed(showControlsRunnable, 300L);
        }
    }

    public static void checkActivity(@NonNull AssetBigViewActivity activity, @NonNull String token) {

    }
}
