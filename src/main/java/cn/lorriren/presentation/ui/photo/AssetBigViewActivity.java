/*
 * Shows one stored asset full screen, as an image in a BigImageView or as a local video in a
 * PlayerView, with buttons that open the detail screen and add the asset to or remove it from an
 * album. onCreate builds an HTTP client that adds the account's latest token to every request,
 * resolves the entry id from the "entry" extra or else from the "assetId" extra through a local
 * lookup, wires the buttons and then loads the entry. Tapping the image or video toggles the
 * action bar and control bar. The shared Handler orders the show and hide steps 300 ms apart, and
 * each touch on a button pushes auto-hide back to 3 s later.
 */
package cn.lorriren.presentation.ui.photo;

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
import android.widget.Toast;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryPresenter;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import app.asset.viewmodel.ImageLoadCallback;
import app.space.route.RouteFactory;
import app.util.Logger2;
import app.core.util.account.SpaceApi;

import com.github.piasy.biv.view.BigImageView;
import com.google.android.exoplayer2.ui.PlayerView;

import app.util.CommonHelpers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import o.g.v.i_2;
import o.k.a.a.b3.r_2;
import o.k.a.a.c3.i0;
import o.k.a.a.h2;
import o.k.a.a.x2.f0;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AssetBigViewActivity extends AbsToolbarActivity {

    /**
     * Created with the activity on the main thread; all UI runnables are posted here, so
     * removeCallbacks on it cancels a pending show, hide or immersive step.
     */
    public final Handler handler = new Handler();
    public View contentView;
    public Button addButton;
    public Button deleteButton;
    public BigImageView bigImageView;
    public PlayerView playerView;
    public View controlsView;

    /**
     * True while the bars are meant to be shown; toggleControls reads it to choose between hiding
     * and showing.
     */
    public boolean controlsVisible;
    /**
     * Stays null when neither extra resolves; then nothing is loaded, the add and delete buttons
     * do nothing, and the detail route receives a null "entry".
     */
    public String assetEntryId;
    public final Runnable hideUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // The second stage of hiding, posted 300 ms after hideControls: sticky immersive
            // fullscreen hides the status and navigation bars, and LAYOUT_STABLE keeps the content
            // from jumping when they go.
            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    };
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Delay the hiding of content views
            handler.removeCallbacks(hideControlsRunnable);
            // Each touch restarts the 3000 ms countdown, so the controls stay up while the user
            // keeps pressing buttons; returning false still lets the click listener get the event.
            handler.postDelayed(hideControlsRunnable, 3000);
            return false;
        }
    };
    public final Runnable showUiRunnable = new Runnable() {
        @Override
        public void run() {
            // Delayed display of UI elements
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            // Posted by toggleControls 300 ms after the system bars are brought back.
            controlsView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Posted only by touchListener; tapping the content calls hideControls directly instead.
     */
    public final Runnable hideControlsRunnable = () -> hideControls();
    public AssetEntry assetEntry;

    /**
     * Hides the bars at once, then cancels any show still queued from a quick earlier toggle so it
     * cannot bring them back, and puts the window into immersive mode 300 ms later.
     */
    public final void hideControls() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
        handler.removeCallbacks(showUiRunnable);
        handler.postDelayed(hideUiRunnable, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findLastToken is called inside the interceptor, so each request carries the token
        // current at send time, once as a custom header and once as a Bearer Authorization header.
        OkHttpClient mock = new OkHttpClient.Builder().addInterceptor(chain->{
            Request r = chain.request();
            Request.Builder builder = r.newBuilder();
            builder.addHeader("x-lorriren-token", SpaceApi.accountInfo().findLastToken());
            builder.addHeader("Authorization", "Bearer " +  SpaceApi.accountInfo().findLastToken());
            return chain.proceed(builder.build());
        }).build();

        o.j.a.a.a.a(new o.j.a.a.c.b.a(getApplicationContext(), mock));
        assetEntryId = getIntent().getStringExtra("entry");
        // Fallback for callers that pass only "assetId": the local image entries for that one id
        // are looked up and the first match is used; with no match the id stays null.
        if (assetEntryId == null) {
            String assetId = getIntent().getStringExtra("assetId");
            List<String> assetIds = new ArrayList<>();
            assetIds.add(assetId);
            List<AssetEntry> assetEntries = getSpaceComponent()
                .assetEntryLookup().repository.findLocalImageEntries(assetIds, true);
            if (assetEntries.size() > 0) {
                assetEntryId = assetEntries.get(0).getId();
            }
        }
        setContentView(R.layout.activity_asset_bigview);
        // Starts as shown, so the first tap on the content hides the bars.
        controlsVisible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);
        findViewById(R.id.detail_button)
                .setOnTouchListener(touchListener);
        findViewById(R.id.detail_button)
                .setOnClickListener(v -> {
                    // Opens the detail screen with the same "entry" extra that
                    // AssetEntryDetailActivity reads.
                    i_2 route = RouteFactory.builder(this, "//photo/detail", null);
                    route.c.putExtra("entry", assetEntryId);
                    route.b();
                });


        addButton = findViewById(R.id.add_button);
        addButton.setOnTouchListener(touchListener);
        addButton.setOnClickListener(v -> {
            // assetEntry is set only when the id resolved to a stored entry.
            if (assetEntry == null) {
                return;
            }
            // The album list is fetched on the main thread; the dialog rows are built in the same
            // order, so the chosen index maps straight back into this list.
            List<Album> albums = getSpaceComponent().albumQuery().findAlbums().a();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add to album");
            CharSequence[] charSequences = new CharSequence[albums.size()];
            for(int i=0;i<charSequences.length;i++){
                charSequences[i] = albums.get(i).getName();
            }
            //设置一个下拉的列表选择项
            builder.setSingleChoiceItems(charSequences, -1, (dialog, which) -> {
                Album album = albums.get(which);
                 // The add runs asynchronously. The dialog closes at once without waiting, and the
                 // toast appears only when a result reaches the main thread.
                 getSpaceComponent().albumEditor()
                    .addEntriesIntoAlbum(album.getId(), CommonHelpers.listOfItems(new String[]{assetEntry.asset.getLocalId()}))
                    .a(AndroidSchedulers.mainThread())
                    .b(f -> {
                         //Toast invalid in other threads from rxjava
                         Toast.makeText(getApplicationContext(), "Added to album:" + album.getName(), android.widget.Toast.LENGTH_SHORT).show();
                    });
                dialog.dismiss();
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                //取消按钮触发的事件
                dialog.cancel(); }
            );
            builder.show();
        });

        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnTouchListener(touchListener);
        deleteButton.setOnClickListener(v -> {
            if (assetEntry == null) {
                return;
            }
            // Only tags whose type is 100 are offered for removal, in the order the tag query
            // returns them.
            List<Tag> tags = getSpaceComponent()
                 .tagQuery().findTag(assetEntry.asset.getLocalId());
            List<Tag> albumTags = new ArrayList<>();
            for(Tag tag: tags) {
                if(tag.type == 100) {
                    albumTags.add(tag);
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // With no matching tags the dialog still opens, with an empty list and only Cancel.
            if(albumTags.size() == 0) {
                builder.setTitle("Not in any albums");
            } else {
                builder.setTitle("Delete from album");
            }
            CharSequence[] charSequences = new CharSequence[albumTags.size()];
            for(int i=0;i<charSequences.length;i++){
                charSequences[i] = albumTags.get(i).name;
            }
            //设置一个下拉的列表选择项
            builder.setSingleChoiceItems(charSequences, -1, (dialog, which) -> {
                Tag tag = albumTags.get(which);
                // The tag's id is passed as the album id to remove the asset from.
                getSpaceComponent().albumEditor()
                    .deleteEntriesFromAlbum(tag.id, CommonHelpers.listOfItems(new String[]{assetEntry.asset.getLocalId()}))
                    .a(AndroidSchedulers.mainThread())
                    .b(f -> {
                        //Toast invalid in other threads from rxjava
                        Toast.makeText(getApplicationContext(), "Deleted from album:" + tag.name, android.widget.Toast.LENGTH_SHORT).show();
                    });
                dialog.dismiss();
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                    //取消按钮触发的事件
                    dialog.cancel(); }
            );
            builder.show();
        });

        bigImageView = findViewById(R.id.mBigImage);
        bigImageView.setImageViewFactory(new o.j.a.a.e.a());
        contentView = findViewById(R.id.content);
        // Both views toggle the controls; only the one made visible for the asset type takes taps.
        bigImageView.setOnClickListener(v -> toggleControls());
        playerView = findViewById(R.id.playerView);
        playerView.setOnClickListener(v -> toggleControls());
        // Images are shown from their original URI and videos go to showVideo. Video clips and any
        // other type leave the screen empty.
        if (!TextUtils.isEmpty(assetEntryId)) {
            assetEntry = getSpaceComponent().assetEntryQuery().findAssetEntry(
                assetEntryId);
            if (assetEntry != null) {
                if (assetEntry.asset.isImage()) {
                    Uri imageUri = AssetEntryPresenter.getAssetOriginalUri(assetEntry);
                    bigImageView.showImage(imageUri);
                    bigImageView.setImageLoaderCallback(new ImageLoadCallback(this));
                }
                else if (assetEntry.asset.isVideo()) {
                    showVideo(assetEntry);
                }
                else if (assetEntry.asset.isVideoClip()) {
                    // Video clips are not shown here.
                }
            }

        }
    }

    /**
     * Swaps the image view for the player view before checking the path, so an entry with an empty
     * resource path leaves a blank player and is only logged. Otherwise it builds a player,
     * attaches it to the view, prepares a media source for the local file and starts playback.
     */
    private void showVideo(AssetEntry assetEntry) {
        bigImageView.setVisibility(View.INVISIBLE);
        playerView.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(assetEntry.getResourcePath())) {
            Logger2.error("bigView", "showVideo assetEntry.resourcePath:" + assetEntry.getResourcePath());
            return;
        }
        h2 player = new h2.b(this).a();
        playerView.setPlayer(player);
        // Produces DataSource instances through which media data is loaded.
        r_2 dataSourceFactory = new r_2(this,
                i0.a(this, "yourApplicationName"));
        // Prepare the player with the media source to be played.
        player.a(new f0.b(dataSourceFactory)
                .a(Uri.fromFile(new File(assetEntry.getResourcePath()))));
        // Starts playback as soon as it is ready; onDestroy releases the player.
        player.c(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only showVideo attaches a player, so for images getPlayer returns null and nothing is
        // released.
        if (playerView.getPlayer() != null) {
            playerView.getPlayer().release();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The show branch keeps the layout under the system bars but drops the fullscreen and
     * hide-navigation flags that hideUiRunnable set. It cancels a pending immersive step and shows
     * the bars 300 ms later. It does not schedule auto-hide; only touchListener does.
     */
    public final void toggleControls() {
        if(controlsVisible) {
            hideControls();
        } else {
            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            controlsVisible = true;
            handler.removeCallbacks(hideUiRunnable);
            handler.postDelayed(showUiRunnable, 300);
        }
    }



}
