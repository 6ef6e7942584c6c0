/*
 * Shows a full-screen, dialog-styled pager of AssetEntry items, with a title bar showing each
 * entry's display time and an optional bottom action menu. Callers configure it before its view is
 * created through setViewModel, setEntries, setEntrySource and setEntryId, because
 * onCreateContentView reads all of them once. It then wires the adapter and either observes the
 * view model's entry list or uses the supplied list, placing the pager through reloadAssetEntries.
 * Page changes refresh the title and the bottom menu's target, while taps and the adapter toggle
 * or fade the title bar and menu. Bottom menu items act on the current entry, and delete requests
 * go through RecycleViewModel, whose result picks a confirmation dialog that runs the chosen
 * removal.
 */
package cn.lorriren.presentation.ui.preview;

import android.animation.Animator;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.data.event.AssetChangeEvent;
import cn.lorriren.data.store.AssetStore;
import cn.lorriren.di.DiComponents;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.base.BaseFragment;
import cn.lorriren.presentation.net.HttpClientProvider;
import cn.lorriren.presentation.ui.action.AddFavoriteAction;
import cn.lorriren.presentation.ui.action.BackupAction;
import cn.lorriren.presentation.ui.action.DeleteAction;
import cn.lorriren.presentation.ui.action.DownloadAction;
import cn.lorriren.presentation.ui.action.RemoveFavoriteAction;
import cn.lorriren.presentation.ui.action.ShareAction;
import cn.lorriren.presentation.ui.anim.AnimatorEndListener;
import cn.lorriren.presentation.ui.anim.ViewAnimatorBuilder;
import cn.lorriren.presentation.ui.photo.PhotosViewModel;
import cn.lorriren.presentation.ui.photo.RecycleViewModel;
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu;
import cn.lorriren.presentation.ui.widgets.bottom.ISupportBottomMenu;
import cn.lorriren.presentation.util.DateFormats;
import cn.lorriren.presentation.util.Toasts;
import cn.lorriren.presentation.util.WindowUtils;
import cn.lorriren.utils.AppContext;
import cn.lorriren.utils.Lists;
import cn.lorriren.utils.Logger;
import cn.lorriren.utils.log.LogUtils;
import app.event.ErrorReporter;

import java.util.List;

/**
 * Acts as both the pager's page-change listener and the host of the bottom menu, so page selection
 * drives the title text and the menu's target entry.
 */
public class PreviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ISupportBottomMenu {
    @BindView(R.id.preview_pager)
    PreviewBigImgViewPager pager;
    @BindView(R.id.bottom_stub)
    ViewStub bottomStub;
    private PreviewAdapter adapter;
    /**
     * List the pager currently shows; reloadAssetEntries replaces it and getEntryAt indexes into
     * it.
     */
    private List<AssetEntry> entries;
    private PreviewDataSource<AssetEntry> entrySource;
    private String entryId;
    /**
     * Flipped by toggleOverlay on every call; its starting value is read from the title bar's
     * visibility when the view is created.
     */
    private boolean overlayVisible;

    /**
     * Stays null when getBottomMenuRes returns 0, so every use below checks for null.
     */
    @Nullable
    private AssetActionBottomMenu bottomMenu;
    private AssetStore repository;
    private PhotosViewModel viewModel;
    private RecycleViewModel recycleViewModel;

    private io.b.k.a_2<Boolean> overlaySubject = io.b.k.a_2.g();

    public PreviewFragment() {
        // The store's event bus is subscribed in onCreateContentView to refresh the current page's
        // details.
        repository = DiComponents.getInstance().getAssetStore();
    }

    public static PreviewFragment newInstance() {
        // An empty bundle makes getArguments non-null, which onCreateContentView relies on when it
        // reads "entry_id" without a null check.
        Bundle bundle = new Bundle();
        PreviewFragment previewFragment = new PreviewFragment();
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @NonNull
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (rootLayout != null) {
            rootLayout.setFitsSystemWindows(true);
        }
        com.github.piasy.biv.a_2.a(com.github.piasy.biv.b.a.a_2.a(AppContext.context, HttpClientProvider.get()));
        View view = inflater.inflate(R.layout.base_preview_fragment, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // The title bar, like the bottom menu below, starts fully transparent; the adapter raises
        // both through setChromeAlpha.
        titleBar.setAlpha(0);
        adapter = new PreviewAdapter(getContext());
        // entrySource is copied here once, so setEntrySource has to be called before the view is
        // created.
        adapter.dataSource = entrySource;
        adapter.onTapListener = this::onPagerTap;
        // Seeds the overlay flag from the title bar's current visibility before toggleOverlay is
        // subscribed.
        overlayVisible = titleBar.getVisibility() == View.VISIBLE;
        overlaySubject.a_(overlayVisible);
        disposables.a(overlaySubject.c(this::toggleOverlay));
        pager.setAdapter(adapter);
        // Both the adapter and this fragment receive page changes.
        pager.addOnPageChangeListener(adapter);
        pager.addOnPageChangeListener(this);
        // When the adapter's exit animation finishes, the whole dialog is dismissed.
        adapter.dismissListener = new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                dismiss();
            }
        };
        adapter.overlaySubject = overlaySubject;
        int bottomMenuRes = getBottomMenuRes();
        // A menu resource of 0 means no bottom menu is inflated; subclasses can override
        // getBottomMenuRes to get that.
        if (bottomMenuRes != 0) {
            bottomMenu = (AssetActionBottomMenu) bottomStub.inflate();
            bottomMenu.inflate(bottomMenuRes);
            bottomMenu.setBackgroundColor(getResources().getColor(R.color.white));
            bottomMenu.setOnMenuItemClickListener(this::onBottomMenuItemClick);
            bottomMenu.setAlpha(0);
        }
        adapter.alphaListener = PreviewFragment.this::setChromeAlpha;
        entryId = getArguments().getString("entry_id");
        // With a view model, the list is observed for later changes and its current value, if
        // already loaded, is applied at once; without one, the list from setEntries is used. A
        // missing entryId leaves the pager empty.
        if (entryId != null && viewModel != null) {
            Logger.d("PreviewFragment", "entryId = " + entryId);
            viewModel.getAssetEntries(false).observe(getViewLifecycleOwner(), this::onEntriesChanged);
            AssetEntry entry = findAssetEntry(entryId);
            List<AssetEntry> assetEntries = viewModel.getAssetEntries(false).getValue();
            if (assetEntries != null) {
                reloadAssetEntries(assetEntries, entry);
                showDisplayTime(entry);
            }
        } else if (entryId != null && viewModel == null) {
            AssetEntry entry = findAssetEntry(entryId);
            if (entries != null) {
                reloadAssetEntries(entries, entry);
                showDisplayTime(entry);
            }
        }
        // Asset change events are handled in onAssetInfoUpdated.
        disposables.a(repository.eventBus.events.a(io.b.a.b.a_2.a()).c(this::onAssetInfoUpdated));
        return view;
    }

    @Override
    public final ViewGroup.LayoutParams resolveLayoutParams(ViewGroup.LayoutParams p, int x, int y) {
        // For ConstraintLayout parameters the top is no longer placed below another view but
        // constrained to the top of the view id given as x; other parameter types are returned
        // unchanged, and y is not used here.
        ViewGroup.LayoutParams params = super.resolveLayoutParams(p, x, y);
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) params;
            constraintParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            constraintParams.topToTop = x;
        }
        return params;
    }

    public final void setViewModel(@NonNull PhotosViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public final void setEntrySource(PreviewDataSource<AssetEntry> source) {
        this.entrySource = source;
    }

    public final void setEntryId(String entryId) {
        // Null or empty ids are ignored; otherwise the id goes through setArguments, which carries
        // over earlier arguments.
        if (TextUtils.isEmpty(entryId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putCharSequence("entry_id", entryId);
        setArguments(bundle);
    }

    private void onAssetInfoUpdated(AssetChangeEvent event) {
        AssetEntry entry = getCurrentEntry();
        if (entry == null) {
            return;
        }
        // Only events of type 1 for the entry now on screen refresh the visible page's detail
        // info; events about other assets are ignored.
        if (event.localId.equals(entry.asset.getLocalId())) {
            if (event.type == 1) {
                PreviewBigImgView view = pager.getCurrentView();
                if (view != null) {
                    view.setAssetDetailInfo(entry);
                }
            }
        }
    }

    public final void setEntries(List<AssetEntry> entries) {
        this.entries = entries;
    }

    @Override
    public final boolean onBackPressed() {
        boolean handled = false;
        PreviewBigImgViewPager pager = this.pager;
        // Looks among the attached page views for the one whose position equals the current item
        // and lets it handle back first.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i);
            if (view instanceof PreviewBigImgView) {
                PreviewBigImgView iv = (PreviewBigImgView) view;
                if (iv.getPosition() == pager.getCurrentItem()) {
                    iv.handleBack();
                    handled = true;
                    break;
                }
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
        // Always returns true, so onDialogKey consumes every back key-down.
        return true;
    }

    @Override
    public void dismiss() {
        if (getActivity() != null) {
            getActivity().getWindow();
        }
        // Uses dismissAllowingStateLoss, so dismissing does not fail when the fragment state has
        // already been saved.
        super.dismissAllowingStateLoss();
    }

    /**
     * Falls back to the list entry at the current index when no page view is attached. Returns
     * null when entries is not loaded yet or does not cover that index.
     */
    @Nullable
    public final AssetEntry getCurrentEntry() {
        AssetEntry entry = null;
        PreviewBigImgView view = pager.getCurrentView();
        if (view != null) {
            entry = view.getAssetEntry();
        }
        if (entry == null) {
            entry = getEntryAt(pager.getCurrentItem());
        }
        return entry;
    }

    @NonNull
    @Override
    public final String getScreenName() {
        return "PreviewFragment";
    }

    @Override
    public final boolean isFullScreen() {
        return true;
    }

    @Override
    public int getBottomMenuRes() {
        return R.menu.menu_bottom_preview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            WindowUtils.setup(getDialog().getWindow());
        }
        // recycleViewModel exists only from here on; a delete tap before this is logged and
        // returns false.
        recycleViewModel = ViewModelProviders.of(this).get(RecycleViewModel.class);
        recycleViewModel.getDeleteResult().observe(this, this::onRecycleResult);
    }

    @Override
    public boolean onBottomMenuItemClick(@NonNull MenuItem item) {
        int menuItemId = item.getItemId();
        AssetEntry assetEntry = getCurrentEntry();

        if (assetEntry == null) {
            Logger.e("PreviewFragment", "assetEntry is null!");
            return false;
        }

        if (menuItemId == R.id.backup_asset && getCurrentEntry() != null) {
            BackupAction.start(getContext(), Lists.of(new String[]{getCurrentEntry().asset.getLocalId()}));
            return true;
        } else if (menuItemId == R.id.download_media) {
            DownloadAction.start(getContext(), Lists.of(new AssetEntry[]{getCurrentEntry()}));
            return true;
        } else if (menuItemId == R.id.share) {
            AssetEntry currentEntry = getCurrentEntry();
            try {
                // The share result is discarded, and an exception from the action is only printed,
                // so the tap still counts as handled.
                ShareAction.create(getContext(), PreviewFragment::ignoreBoolean)
                        .accept(Lists.of(new AssetEntry[]{currentEntry}));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (menuItemId == R.id.delete) {
            if (getCurrentEntry() != null && recycleViewModel != null) {
                // This only requests the delete; the confirmation dialog appears when
                // onRecycleResult receives the result.
                recycleViewModel.requestDelete(Lists.of(new AssetEntry[]{getCurrentEntry()}));
                return true;
            } else {
                Logger.e("PreviewFragment",
                        "assetEntry is null or recycleViewModel doesn't been initialized yet");
            }
            return false;
        } else if (menuItemId == R.id.add_to_favorite) {
            AssetEntry currentEntry = getCurrentEntry();
            try {
                AddFavoriteAction.create(getContext(), PreviewFragment::noop)
                        .accept(Lists.of(new AssetEntry[]{currentEntry}));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (menuItemId == R.id.remove_from_favorite) {
            RemoveFavoriteAction.execute(Lists.of(new AssetEntry[]{getCurrentEntry()}));
            return true;
        } else if (menuItemId == R.id.info) {
            // Shows details only if a page view is attached for the current item.
            PreviewBigImgView view = pager.getCurrentView();
            if (view != null) {
                view.showDetailInfo();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown as a dialog without a title, using the app's no-title dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_NoTitle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu here and in onPrepareOptionsMenu keeps the options menu empty.
        menu.clear();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        // If pos lies past the loaded list, getEntryAt returns null and the title keeps its old
        // text.
        showDisplayTime(getEntryAt(pos));
        if (bottomMenu != null) {
            bottomMenu.setData(Lists.of(new AssetEntry[]{getEntryAt(pos)}));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            // The key listener is set again on every resume, routing the dialog's back key to
            // onBackPressed.
            getDialog().setOnKeyListener(PreviewFragment.this::onDialogKey);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            if (Build.VERSION.SDK_INT >= 16) {
                // Stretches the dialog window to fill the screen on API 16 and above.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        PreviewBigImgViewPager pager = this.pager;
        // pager is null when no view was created, so there is nothing to deactivate.
        if (pager == null) {
            return;
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i);
            if (view instanceof PreviewBigImgView) {
                PreviewBigImgView iv = (PreviewBigImgView) view;
                // Every attached page view, not only the current one, is set inactive.
                iv.setActive(false);
            }
        }
    }

    @Override
    public void setArguments(@Nullable Bundle origin) {
        // Copies any existing arguments into the new bundle before installing it, so values from
        // newInstance or an earlier setEntryId carry over; a null bundle replaces them.
        Bundle arguments = getArguments();
        if (arguments != null && origin != null) {
            origin.putAll(arguments);
        }
        super.setArguments(origin);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // An IllegalStateException from showing is reported rather than thrown to the caller.
            ErrorReporter.report(e.getMessage());
        }
    }

    private AssetEntry getEntryAt(int pos) {
        // Returns null when no list is loaded or pos is past its end; for example, with 3 entries
        // pos 3 gives null.
        return entries != null && entries.size() > pos ? entries.get(pos) : null;
    }

    // Re-emits the current state; the subscriber flips it.
    private void onPagerTap(View v) {
        overlaySubject.a_(overlayVisible);
    }

    /**
     * The argument is ignored; the work depends only on overlayVisible. With the flag false the
     * title bar slides up by its height and is then set GONE, the menu hides, and the flag becomes
     * true; with the flag true the bar is made visible and slides back to 0, the menu shows, and
     * the flag becomes false.
     */
    private void toggleOverlay(Boolean visible) {
        Logger.d("PreviewFragment", "toggleOverlay");

        if (!overlayVisible) {
            getDialog();
            ViewAnimatorBuilder hideAnimator = ViewAnimatorBuilder.of(titleBar)
                    .translateY(0, -titleBar.getHeight());
            hideAnimator.listener = new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    titleBar.setVisibility(View.GONE);
                }
            };
            hideAnimator.start();
            if (bottomMenu != null) {
                bottomMenu.hide();
            }
        } else {
            if (getDialog() != null) {
                getDialog().getWindow();
            }
            titleBar.setVisibility(View.VISIBLE);
            ViewAnimatorBuilder.of(titleBar)
                    .translateY(-titleBar.getHeight(), 0)
                    .start();
            if (bottomMenu != null) {
                bottomMenu.show();
            }
        }
        overlayVisible = !overlayVisible;
    }

    private void setChromeAlpha(Float alpha) {
        // The title bar and bottom menu always receive the same alpha from the adapter.
        if (titleBar != null) {
            titleBar.setAlpha(alpha);
        }
        if (bottomMenu != null) {
            bottomMenu.setAlpha(alpha);
        }
    }

    private void showCountToast(Integer count) {
        DeleteAction.showDeletedCount(getActivity(), count);
    }

    private void showDisplayTime(AssetEntry entry) {
        // A null entry leaves the title unchanged.
        if (entry == null) {
            return;
        }
        setTitleText(DateFormats.formatDisplayTime(entry.asset.getDisplayTime()));
    }

    /**
     * A null or empty list dismisses the dialog. Otherwise the target is, in order, the given
     * entry, the entry shown before the update, or the current pager index. The entry is found by
     * equals first and then by matching asset, and an index outside the list is clamped.
     */
    private synchronized void reloadAssetEntries(List<AssetEntry> entries, AssetEntry assetEntry) {
        this.entries = entries;
        if (Lists.isEmpty(entries)) {
            dismiss();
        } else {
            // Read before the adapter gets the new list, so it is the entry that was on screen
            // before the reload.
            AssetEntry current = getCurrentEntry();
            int pos;
            adapter.entries = entries;
            adapter.notifyDataSetChanged();
            int currentItem = pager.getCurrentItem();
            if (assetEntry == null && current == null) {
                pos = currentItem;
            } else {
                if (assetEntry == null) {
                    assetEntry = current;
                }

                int indexOfEntry = entries.indexOf(assetEntry);
                pos = indexOfEntry;

                if (pos < 0) {
                    for (int i = 0; i < entries.size(); i++) {
                        AssetEntry entry = entries.get(i);
                        // Falls back to comparing assets when the entry object itself is not in
                        // the new list.
                        if (entry.asset.equals(assetEntry.asset)) {
                            pos = i;
                            break;
                        }
                    }
                }
            }

            if (pos < 0 || pos >= entries.size()) {
                Logger.e("PreviewFragment", "invalid pos: " + pos);
                // Example: with 3 entries, a missing target and current item 5 give pos 2, while
                // current item 1 keeps pos 1.
                pos = currentItem > entries.size() - 1 ? entries.size() - 1 : currentItem;
                Logger.d("PreviewFragment", "reset pos: " + pos);
            }

            pager.setCurrentItem(pos);
            Logger.d("PreviewFragment", "setCurrentItem: " + pos);
            // After clamping, pos is in range because the list is non-empty, so the menu gets the
            // entry now shown.
            if (pos >= 0 && pos < entries.size()) {
                AssetEntry autoEntry = entries.get(pos);
                if (bottomMenu != null) {
                    bottomMenu.setData(Lists.of(new AssetEntry[]{autoEntry}));
                }
            } else {
                LogUtils.d("PreviewFragment", "pos out of index");
            }
            Logger.d("PreviewFragment", "onReloadAssetEntries: " + entries.size());
        }
    }

    private static AssetEntry findAssetEntry(String entryId) {
        // Looks the entry up by id through the provider obtained from DiComponents.
        return DiComponents.getInstance().getAssetEntryProvider().getEntry(entryId);
    }

    /**
     * Callback handed to AddFavoriteAction that does nothing with the result.
     */
    private static void noop() {

    }

    private void showDeleteResult(Boolean result) {
        if (result) {
            Toasts.show(getActivity(), "删除成功");
        } else {
            Toasts.show(getActivity(), "删除失败");
        }
    }

    private void showResultToast(Integer count) {
        DeleteAction.showDeletedCount(getActivity(), count);
    }

    /**
     * Failure reports 0 deleted; success reports the full list size, for example 3 for three
     * entries.
     */
    private void showDeleteCount(List<AssetEntry> entries, Boolean success) {
        if (!success) {
            DeleteAction.showDeletedCount(PreviewFragment.this.getActivity(), 0);
            return;
        }

        DeleteAction.showDeletedCount(PreviewFragment.this.getActivity(), entries.size());
    }

    /**
     * Callback handed to ShareAction that ignores the boolean result.
     */
    private static void ignoreBoolean(Boolean b) {

    }

    private void confirmDelete(List<AssetEntry> entries) {
        // Deletes the entries completely and shows a success or failure toast; errors are only
        // printed, and the subscription goes to disposables.
        io.b.b.c_2 subscribe =
                recycleViewModel.deleteCompletely(entries)
                        .a(this::showDeleteResult, Throwable::printStackTrace);
        disposables.a(subscribe);
    }

    private void startDelete(List<AssetEntry> entries) {
        // Removes the entries from the cloud and shows the resulting count.
        io.b.b.c_2 subscribe =
                recycleViewModel.removeFromCloud(entries)
                        .a(this::showCountToast, Throwable::printStackTrace);
        disposables.a(subscribe);
    }

    private void showCountAndRefresh(Integer count) {
        DeleteAction.showDeletedCount(getActivity(), count);
        // A local removal also refreshes the adapter, which cloud and complete deletes do not do
        // here.
        adapter.notifyDataSetChanged();
    }

    private void onEntriesChanged(List<AssetEntry> entries) {
        // Passing null as the target makes the reload keep the entry that was on screen.
        reloadAssetEntries(entries, null);
    }

    private void onRecycleResult(RecycleViewModel.DeleteResult recycleResult) {
        // A null result is shown as a failed delete.
        if (recycleResult == null) {
            Toasts.show(getActivity(), "删除失败");
            return;
        }
        int action = recycleResult.type;
        List<AssetEntry> entries = recycleResult.entries;

        // Type 1 asks the user to choose a delete option, type 2 confirms a cloud delete, type 3
        // confirms a complete delete, and any other type does nothing.
        switch (action) {
            case 1:
                DeleteAction.chooseDeleteOption(getActivity(), entries.size(),
                        option -> runAction(entries, option));
                break;
            case 2:
                DeleteAction.confirmCloudDelete(getActivity(), entries,
                        PreviewFragment.this::startDelete);
                break;
            case 3:
                DeleteAction.confirmDelete(getActivity(), entries,
                        PreviewFragment.this::confirmDelete);
                break;
            default:
                break;
        }
    }

    private void runAction(List<AssetEntry> entries, Integer action) {
        io.b.b.c_2 subscribe1;
        // The local option removes from the device and refreshes the pager, the cloud option
        // removes from the cloud, and any other option deletes completely and reports the count.
        if (action == DeleteAction.optionLocal()) {
            subscribe1 = recycleViewModel
                    .removeFromLocal(entries)
                    .a(PreviewFragment.this::showCountAndRefresh, Throwable::printStackTrace);
        } else if (action == DeleteAction.optionCloud()) {
            subscribe1 = recycleViewModel
                    .removeFromCloud(entries)
                    .a(PreviewFragment.this::showResultToast, Throwable::printStackTrace);
        } else {
            subscribe1 = recycleViewModel
                    .deleteCompletely(entries)
                    .a(success -> showDeleteCount(entries, success), Throwable::printStackTrace);
        }
        disposables.a(subscribe1);
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int action = event.getAction();
        // Only back key-down is handled; key-up and other keys return false so the dialog
        // processes them.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            return onBackPressed();
        }
        return false;
    }
}
